/*
 * Reads the screen width in pixels from the display metrics of the given context's resources.
 */
package com.solnelix.runningmall.global;

import android.content.Context;

public class ScreenUtils {

	/** 屏幕宽度，单位px */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
