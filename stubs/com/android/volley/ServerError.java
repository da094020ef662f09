package com.android.volley;

/** Stand-in for Volley's ServerError: the server answered with a status outside 2xx. */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
}
