/*
 * Stand-in for Umeng social's WeChat callback screen (the Umeng share SDK and WeChat can't be had here;
 * see README, "Stand-ins in stubs/"). WeChat answers a share by starting the app's wxapi.WXEntryActivity
 * (a subclass) with the answer's code in the int extra "errCode" (BaseResp.ErrCode); onCreate hands it to
 * onResp, which finishes the screen. Started without an answer, the screen just finishes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("errCode")) {
			BaseResp resp = new BaseResp();
			resp.errCode = getIntent().getIntExtra("errCode", 0);
			onResp(resp);
		} else {
			finish();
		}
	}

	public void onResp(BaseResp resp) {
		finish();
	}
}
