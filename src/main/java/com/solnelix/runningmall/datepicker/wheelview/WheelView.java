/*
 * View subclass with only the constructor that layout inflation calls, so it can be declared in
 * XML; it adds no drawing of its own.
 */
package com.solnelix.runningmall.datepicker.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件，OnWheel*Listener回调的对象
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
