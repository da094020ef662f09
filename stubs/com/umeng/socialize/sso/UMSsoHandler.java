/*
 * Stand-in for Umeng social's platform handler base (the Umeng share SDK can't be had here; see README,
 * "Stand-ins in stubs/"): addToSocialSDK makes its platform available to UMSocialService.directShare,
 * for the rest of the process.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public abstract class UMSsoHandler {
	private static final Set<SHARE_MEDIA> added = EnumSet.noneOf(SHARE_MEDIA.class);
	private final SHARE_MEDIA platform;

	protected UMSsoHandler(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public void addToSocialSDK() {
		added.add(platform);
	}

	public static boolean isAdded(SHARE_MEDIA platform) {
		return added.contains(platform);
	}
}
