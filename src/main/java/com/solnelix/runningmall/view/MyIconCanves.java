/*
 * Draws a bitmap centred horizontally in the box at (left, top) of size width by height, with its
 * bottom edge on the box's vertical centre; the one-argument constructor uses another drawable and
 * a zero box.
 */
package com.solnelix.runningmall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.solnelix.runningmall.R;

public class MyIconCanves extends View {
	private Bitmap mBitmap;
	private int width, height;
	private int left, top;
	private View v;

	public MyIconCanves(Context context)  {
		super(context);
		mBitmap = BitmapFactory.decodeResource(getResources(),
  R.drawable.icon_markb);
	}
	public MyIconCanves(Context context,int w,int h,int ll,int tt,View v) {
		super(context);
		mBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ico_address_now);
		width=w;
		height=h;
		left=ll;
		top=tt;
		this.v=v;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (v != null) {
			System.out.println("bw:"+v.getWidth());
		}
		// Example: w=100, h=80, ll=0, tt=0 and a 20x30 bitmap give (40, 10), so the bitmap's
		// bottom sits at y=40, the box centre.
		canvas.drawBitmap(mBitmap, left+width/2-mBitmap.getWidth()/2, top+height/2-mBitmap.getHeight(), null);

	}

}
