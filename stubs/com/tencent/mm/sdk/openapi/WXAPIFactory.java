package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory and the WeChat pay behind it. WeChat pay is a billing
 * service and is not rebuilt here: no money can be taken, so every pay request is answered, on the
 * main thread, with ERR_COMM (not paid), unless a test has called setAnswerPaid(true); then it is
 * answered with ERR_OK (paid). The answer goes to the handler the app gave handleIntent.
 */
public class WXAPIFactory {

	private static boolean answerPaid;

	/** For tests only: makes pay requests answer paid (true) or unpaid (false, the default). */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			private IWXAPIEventHandler handler;

			@Override
			public boolean sendReq(PayReq req) {
				final IWXAPIEventHandler target = handler;
				// Unlike the WeChat SDK, this answers false until handleIntent has given a
				// handler.
				if (target == null) {
					return false;
				}
				final BaseResp resp = new BaseResp();
				resp.errCode = answerPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						target.onResp(resp);
					}
				});
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
				handler = eventHandler;
				return true;
			}
		};
	}
}
