/*
 * Sends HTTP requests through the request queue inherited from BaseRequest and reports results to
 * a CallBack. There are three request styles: a cookie-carrying request that judges the result by
 * a "success" flag, and form POST and query-string GET requests that judge it by "errno". A single
 * shared instance is created lazily by getInstance.
 */
package com.solnelix.runningmall.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieRequest;
import com.cynora.framework.XzStringRequest;
import com.cynora.framework.api.BaseRequest;
import com.cynora.framework.api.CallBack;

import java.util.Map;

public class HttpRequest extends BaseRequest {

	private static HttpRequest mInstance = null;

	private HttpRequest() {
		super();
	}

	private HttpRequest(Context context) {
		super(context);
	}

	/**
	 * The context from the first call builds the instance; contexts passed on later calls are
	 * ignored.
	 */
	public synchronized static HttpRequest getInstance(Context context) {
		if (mInstance == null) {
			synchronized (HttpRequest.class) {
				if (mInstance == null) {
					mInstance = new HttpRequest(context);
				}
			}
		}
		return mInstance;
	}

	public void requestWithCookie(final CallBack<JSONObject> callBack,
			String url, final Map<String, String> paramatar, String cookie) {
		int method;
		// A null parameter map means GET; any map, even an empty one, means POST.
		if (paramatar == null) {
			method = Method.GET;
		} else {
			method = Method.POST;
		}
		CookieRequest cookieRequest = new CookieRequest(method, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String responses) {
						// Text before the first "{" is skipped, so a body like abc{"success":true}
						// still parses.
						int index = responses.indexOf("{");
						// A body with no JSON object in it reports a failed response.
						JSONObject response = index == -1 ? null : JSON.parseObject(responses
								.substring(index));
						// A missing body or a false or absent "success" value reports
						// onComplete(false, …), possibly with a null object, rather than onError.
						if (response == null
								|| !response.getBooleanValue("success")) {
							callBack.onComplete(false, response);
						} else {
							callBack.onComplete(true, response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						callBack.onError(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return paramatar;
			}
		};
		// The cookie must be set before the request is queued, since the queue may send it at
		// once.
		cookieRequest.setCookie(cookie);
		mRequestQueue.add(cookieRequest);
	}

	/**
	 * POST表单数据的request
	 * 
	 * @param callBack
	 * @param url
	 * @param paramatar
	 */
	public void requestJson(final CallBack<JSONObject> callBack, String url,
			final Map<String, String> paramatar) {
		// 只打印参数名，避免把密码等写进日志
		System.out.println("__paramatar:"
				+ (paramatar == null ? null : paramatar.keySet()));
		XzStringRequest stringRequest = new XzStringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String responses) {
						System.out.println("__response:" + responses);
						JSONObject response = null;
						try {
							response = JSON.parseObject(responses);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A body that fails to parse or parses to nothing becomes an onError with
						// a fixed message instead of reaching onComplete.
						if (response == null) {
							VolleyError error = new VolleyError();
							error.errorMsg = "返回数据错误";
							callBack.onError(error);
						} else {
							VolleyError error = new VolleyError();
							// getIntValue yields 0 when "errno" is missing, so a body without that
							// key counts as success.
							int code = response.getIntValue("errno");
							String errmsg = response.getString("errmsg");
							if (code != 0) {// 错误的状态码
								error.errorCode = code;
								error.errorMsg = errmsg;
								callBack.onError(error);
							} else {
								callBack.onComplete(true, response);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Known network failures get a readable message for the user; any other
						// VolleyError is passed on with its existing message.
						if (error instanceof ServerError) {
							error.errorMsg = "服务器没有响应";
						} else if (error instanceof TimeoutError) {
							error.errorMsg = "网络响应超时";
						} else if (error instanceof NoConnectionError) {
							error.errorMsg = "请检查你的网络连接";
						}
						callBack.onError(error);
					}
				}) {
			// The map returned here is sent as the form body of the POST.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return paramatar;
			}
		};

		mRequestQueue.add(stringRequest);
	}

	/**
	 * url直接拼接参数的request
	 * 
	 * @param callBack
	 * @param url
	 * @param paramatar
	 */
	public void requestJson(final CallBack<JSONObject> callBack, String url,
			String paramatar) {
		// 只打印地址，参数中可能含有密码
		System.out.println("__paramatar:" + url);
		// The parameter string is appended after "?" exactly as given, so callers pass it already
		// encoded and without a leading "?": url /x with a=1&b=2 requests /x?a=1&b=2.
		XzStringRequest stringRequest = new XzStringRequest(Method.GET, url
				+ "?" + paramatar, new Response.Listener<String>() {
			@Override
			public void onResponse(String responses) {
				System.out.println("__response:" + responses);
				JSONObject response = null;
				try {
					response = JSON.parseObject(responses);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (response == null) {
					VolleyError error = new VolleyError();
					error.errorMsg = "返回数据错误";
					callBack.onError(error);
				} else {
					VolleyError error = new VolleyError();
					int code = response.getIntValue("errno");
					String errmsg = response.getString("errmsg");
					if (code != 0) {// 错误的状态码
						error.errorCode = code;
						error.errorMsg = errmsg;
						callBack.onError(error);
					} else {
						callBack.onComplete(true, response);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error instanceof ServerError) {
					error.errorMsg = "服务器没有响应";
				} else if (error instanceof TimeoutError) {
					error.errorMsg = "网络响应超时";
				} else if (error instanceof NoConnectionError) {
					error.errorMsg = "请检查你的网络连接";
				}
				callBack.onError(error);
			}
		});
		System.out.println("__request:" + url);
		mRequestQueue.add(stringRequest);
	}
}
