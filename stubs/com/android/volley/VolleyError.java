package com.android.volley;

/**
 * Stand-in for Volley's VolleyError (com.android.volley), as in the maker's fork the code was written
 * against: the public errorMsg and errorCode that the app's request classes fill and its screens read.
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
	public String errorMsg;
	public int errorCode;

	public VolleyError() {
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
