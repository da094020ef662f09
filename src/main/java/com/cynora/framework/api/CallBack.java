package com.cynora.framework.api;

import com.android.volley.VolleyError;

/**
 * 网络请求回调：onComplete 收到解析后的结果，onError 收到带 errorCode / errorMsg 的错误
 */
public interface CallBack<T> {
	void onComplete(boolean isSuccess, T t);

	void onError(VolleyError error);
}
