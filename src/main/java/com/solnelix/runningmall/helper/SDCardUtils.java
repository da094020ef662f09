/*
 * Puts the given text on the system clipboard as an unlabelled plain-text clip, replacing the
 * current primary clip.
 */
package com.solnelix.runningmall.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class SDCardUtils {

	/** 把文字复制到剪贴板 */
	public static void copy(String content, Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText(null, content));
	}
}
