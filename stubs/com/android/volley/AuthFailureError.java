package com.android.volley;

/** Stand-in for Volley's AuthFailureError, which getParams and getHeaders may throw. */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
}
