/*
 * Starts WXEntryActivity with each kind of share result in errCode and checks the toast it shows
 * and that it finishes.
 */
package com.solnelix.runningmall.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/** WeChat answers a share by starting the callback screen; it tells the outcome and closes. */
	@Test
	public void tellsEachOutcomeOfAShare() {
		// -1 stands for any code not handled on its own, which is expected to show the generic
		// failure text. The codes match the toasts by index.
		int[] codes = { BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1 };
		String[] toasts = { "分享成功", "分享取消", "分享被拒绝", "分享失败" };
		for (int i = 0; i < codes.length; i++) {
			Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("errCode", codes[i]);
			// create() alone runs onCreate, which reads errCode, shows the toast and finishes the
			// screen.
			WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
		}
	}
}
