package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for Volley's toolbox.StringRequest: the body as text, in the charset its Content-Type
 * names, else ISO-8859-1 (HTTP's default).
 */
public class StringRequest extends Request<String> {
	private final Response.Listener<String> mListener;

	public StringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return Response.success(decode(response, "ISO-8859-1"));
	}

	/** The body in the charset of its Content-Type, or in defaultCharset when it names none. */
	protected static String decode(NetworkResponse response, String defaultCharset) {
		String charset = defaultCharset;
		String type = response.headers.get("Content-Type");
		if (type != null) {
			for (String part : type.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					charset = pair[1].trim();
				}
			}
		}
		try {
			return new String(response.data, charset);
		} catch (UnsupportedEncodingException e) {
			return new String(response.data);
		}
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
