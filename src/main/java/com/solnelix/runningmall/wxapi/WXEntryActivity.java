/*
 * Handles the WeChat callback: after the base class processes the response, it shows a toast for
 * success, user cancel, or denied authorisation, and a failure message for any other error code.
 */
package com.solnelix.runningmall.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.solnelix.runningmall.activity.RunningManApp;
import com.cynora.framework.view.XZToast;

public class WXEntryActivity extends WXCallbackActivity {
	@Override
	public void onResp(BaseResp baseResp) {
		super.onResp(baseResp);

		if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
			 // The application instance is used as the toast's context rather than this activity.
			 new XZToast(RunningManApp.getInstance(), "分享成功");
		} else if(baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
			 new XZToast(RunningManApp.getInstance(), "分享取消");
		}else if(baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED){
			 new XZToast(RunningManApp.getInstance(), "分享被拒绝");
		}else {
			new XZToast(RunningManApp.getInstance(), "分享失败");
		}
	}
}
