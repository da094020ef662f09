/*
 * Draws a filled rectangle vwidth by vheight, centred in the box at (left, top) of size width by
 * height, with a default Paint, which fills in black.
 */
package com.solnelix.runningmall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class MyDrawCanves extends View {
	private Bitmap mBitmap;
	private int width, height;
	private int left, top, vwidth, vheight;
	private View view;
	private Paint paint = new Paint();

	public MyDrawCanves(Context context)  {
		super(context);
	}
	public MyDrawCanves(Context context,int w,int h,int ll,int tt,int vwith,int vheight) {
		super(context);
		width=w;
		height=h;
		left=ll;
		top=tt;
		this.vheight=vheight;
		this.vwidth=vwith;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer halves: w=100, h=60, ll=10, tt=20, vw=40, vh=20 give a centre of (60, 50) and a
		// rectangle from (40, 40) to (80, 60).
		canvas.drawRect(left+width/2-vwidth/2, top+height/2-vheight/2, left+width/2+vwidth/2, top+height/2+vheight/2, paint);

	}

}
