package com.android.volley;

import java.util.Map;

/** Stand-in for Volley's NetworkResponse: the status, the body and the headers of one answer. */
public class NetworkResponse {
	public final int statusCode;
	public final byte[] data;
	/** Looked up without regard to case. */
	public final Map<String, String> headers;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
	}
}
