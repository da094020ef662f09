/*
 * Stand-in for WeChat's answer to a request (the WeChat SDK can't be had here; see README, "Stand-ins in
 * stubs/"): errCode is one of ErrCode.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
