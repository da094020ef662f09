package com.android.volley;

/** Stand-in for Volley's NoConnectionError: no answer could be had from the server at all. */
@SuppressWarnings("serial")
public class NoConnectionError extends VolleyError {
	/**
	 * In Volley this class extends NetworkError; here it extends VolleyError directly.
	 */
	public NoConnectionError(Throwable cause) {
		super(cause);
	}
}
