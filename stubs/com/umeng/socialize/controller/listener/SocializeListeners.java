/*
 * Stand-in for Umeng social's listeners (the Umeng share SDK can't be had here; see README, "Stand-ins in
 * stubs/").
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
	public interface SnsPostListener {
		void onStart();

		/** stCode 200: shared (see UMSocialService.directShare for the rest). */
		void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
	}
}
