/*
 * Looks up the app's own PackageInfo with no extra flags and returns its versionName, or an empty
 * string when the package cannot be found.
 */
package com.solnelix.runningmall.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	/** 当前版本名，取不到时为空串 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
