/*
 * Shows a short toast from either a text message or a string resource id, through two overloads of
 * showShort.
 */
package com.solnelix.runningmall.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
