/*
 * Renders a view that has never been laid out into an ARGB_8888 bitmap: it is measured with no
 * size limits, laid out at that measured size, then drawn onto a canvas backed by the bitmap. A
 * view that measures to zero width or height makes createBitmap throw.
 */
package com.solnelix.runningmall.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtil {

	/** 把未显示的View画成Bitmap（地图标记用） */
	public static Bitmap convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
