/*
 * Constructing one shows a short toast at once through the application context; null or empty text
 * shows nothing.
 */
package com.cynora.framework.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示框：创建即显示一个短提示，没有内容时不显示
 */
public class XZToast {

	public XZToast(Context context, String text) {
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(context.getApplicationContext(), text,
					Toast.LENGTH_SHORT).show();
		}
	}
}
