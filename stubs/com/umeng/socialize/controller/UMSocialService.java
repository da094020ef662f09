/*
 * Stand-in for Umeng social's share service (a share service that can't be had here; see README,
 * "Stand-ins in stubs/"). directShare calls onStart, then posts onComplete to the main Looper with 200
 * when that platform's handler was added (addToSocialSDK) and share content is set, else with 40000 and
 * nothing shared. Sharing by SMS hands the content on to the platform's messaging app (ACTION_SENDTO
 * "smsto:", extra "sms_body"); WeChat can't be had here: a share to it is answered as WeChat answers
 * one the user sends, by starting the app's wxapi.WXEntryActivity with "errCode" ERR_OK.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import stubmap.Places;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;

	UMSocialService() {
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void directShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		final int stCode = UMSsoHandler.isAdded(platform) && !TextUtils.isEmpty(shareContent) ? 200 : 40000;
		if (stCode == 200 && platform == SHARE_MEDIA.SMS) {
			context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", shareContent)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		if (stCode == 200 && platform == SHARE_MEDIA.WEIXIN) {
			context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
					.putExtra("errCode", BaseResp.ErrCode.ERR_OK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		Places.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, stCode, new SocializeEntity());
			}
		});
	}
}
