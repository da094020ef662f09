package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/** Stand-in for Volley's toolbox.Volley: the factory of the request queue. */
public class Volley {
	public static RequestQueue newRequestQueue(Context context) {
		// The context goes unused and nothing is cached, while Volley's queue keeps a disk cache
		// in the app's cache directory.
		return new RequestQueue();
	}
}
