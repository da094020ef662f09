package com.android.volley.toolbox;

import com.android.volley.Response;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the CookieRequest of the maker's Volley fork: a StringRequest that sends the cookie
 * given to setCookie in its Cookie header.
 */
public class CookieRequest extends StringRequest {
	private String mCookie;

	public CookieRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	public void setCookie(String cookie) {
		mCookie = cookie;
	}

	@Override
	protected Map<String, String> getHeaders() {
		if (mCookie == null) {
			return Collections.emptyMap();
		}
		return Collections.singletonMap("Cookie", mCookie);
	}
}
