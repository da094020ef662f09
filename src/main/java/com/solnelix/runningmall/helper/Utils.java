/*
 * Holds the push id cache filled by the push receiver and reads string meta-data from the
 * application's manifest entry.
 */
package com.solnelix.runningmall.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

	/** 百度推送绑定后得到的id，由推送的receiver写入 */
	public static String logStringCache = "";

	/** 读取AndroidManifest中application的meta-data，没有时返回null */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the application declares none; Bundle.getString also returns
			// null for a missing key or for a value that is not a string, such as a number.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
