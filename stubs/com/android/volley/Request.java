package com.android.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Volley's Request: a method, a url, the form parameters of a POST and the extra headers;
 * RequestQueue sends it and hands the answer back through deliverResponse or deliverError.
 */
public abstract class Request<T> {

	/**
	 * Only GET and POST here; Volley also defines PUT, DELETE and more.
	 */
	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	private final int mMethod;
	private final String mUrl;
	private final Response.ErrorListener mErrorListener;

	public Request(int method, String url, Response.ErrorListener listener) {
		mMethod = method;
		mUrl = url;
		mErrorListener = listener;
	}

	public int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	/** Extra request headers. */
	protected Map<String, String> getHeaders() throws AuthFailureError {
		return Collections.emptyMap();
	}

	/** The form fields a POST sends; null sends no body. */
	protected Map<String, String> getParams() throws AuthFailureError {
		return null;
	}

	/** Turns a 2xx answer into the result (called off the main thread). */
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	protected abstract void deliverResponse(T response);

	protected void deliverError(VolleyError error) {
		if (mErrorListener != null) {
			mErrorListener.onErrorResponse(error);
		}
	}
}
