/*
 * Stand-in for Umeng social's SMS handler (the Umeng share SDK can't be had here; see README, "Stand-ins
 * in stubs/").
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsHandler extends UMSsoHandler {
	public SmsHandler() {
		super(SHARE_MEDIA.SMS);
	}
}
