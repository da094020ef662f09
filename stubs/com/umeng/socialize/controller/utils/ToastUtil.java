/*
 * Stand-in for Umeng social's ToastUtil (the Umeng share SDK can't be had here; see README,
 * "Stand-ins in stubs/"): shows a short Toast.
 */
package com.umeng.socialize.controller.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
