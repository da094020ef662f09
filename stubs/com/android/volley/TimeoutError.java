package com.android.volley;

/** Stand-in for Volley's TimeoutError: the connection or the answer took too long. */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {
}
