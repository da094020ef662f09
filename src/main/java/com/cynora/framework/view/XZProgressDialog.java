/*
 * A ProgressDialog whose second constructor sets the message text at creation; the first leaves it
 * unset.
 */
package com.cynora.framework.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载对话框
 */
public class XZProgressDialog extends ProgressDialog {

	public XZProgressDialog(Context context) {
		super(context);
	}

	public XZProgressDialog(Context context, String msg) {
		super(context);
		setMessage(msg);
	}
}
