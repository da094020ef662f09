/*
 * Stand-in for Umeng social's WeChat handler (the Umeng share SDK and WeChat can't be had here; see README,
 * "Stand-ins in stubs/"). The app's WeChat id and secret would sign it in to WeChat; the stand-in needs
 * neither.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
		super(SHARE_MEDIA.WEIXIN);
	}
}
