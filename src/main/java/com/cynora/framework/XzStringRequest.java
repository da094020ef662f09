/*
 * A Volley string request that turns each response body into text through decode with "UTF-8" and
 * wraps it in Response.success with no further check.
 */
package com.cynora.framework;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 字符串请求：服务器没有声明编码时按 UTF-8 解析（StringRequest 默认 ISO-8859-1，中文会乱码）
 */
public class XzStringRequest extends StringRequest {

	public XzStringRequest(int method, String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return Response.success(decode(response, "UTF-8"));
	}
}
