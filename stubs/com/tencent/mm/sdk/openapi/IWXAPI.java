package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's IWXAPI (WeChat pay is a billing service and is not rebuilt here;
 * see WXAPIFactory).
 */
public interface IWXAPI {

	/** Hands a pay request to WeChat; its answer goes to the handler given to handleIntent. */
	boolean sendReq(PayReq req);

	/** Takes WeChat's answers for this app and passes them to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
