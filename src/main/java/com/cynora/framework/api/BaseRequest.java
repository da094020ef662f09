/*
 * A request base that holds the application context and one Volley RequestQueue for the whole
 * process. The queue is created lazily under a class lock by the first context-taking constructor.
 * The no-argument constructor leaves both fields null.
 */
package com.cynora.framework.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 请求基类：保存应用的 Context，所有请求共用一个请求队列
 */
public class BaseRequest {
	private static RequestQueue sRequestQueue = null;
	protected RequestQueue mRequestQueue;
	protected Context mContext;

	public BaseRequest() {
	}

	public BaseRequest(Context context) {
		// The application context, so the singletons keep no Activity alive.
		mContext = context.getApplicationContext();
		synchronized (BaseRequest.class) {
			if (sRequestQueue == null) {
				sRequestQueue = Volley.newRequestQueue(mContext);
			}
		}
		mRequestQueue = sRequestQueue;
	}
}
