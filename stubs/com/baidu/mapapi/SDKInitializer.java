/*
 * Stand-in for Baidu's map SDK initialiser (the Baidu map SDK can't be had here; see README,
 * "Stand-ins in stubs/"): keeps the application's Context for the Baidu stand-ins that have none of
 * their own (GeoCoder). The Application calls initialize once, in onCreate.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context appContext;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return appContext;
	}
}
