/*
 * Draws the drawable as a circle. onDraw renders the drawable, scaled to cover the view and
 * centred, into an offscreen bitmap the size of the view, then uses that bitmap as the shader of a
 * filled circle and strokes a border ring around it. onDraw does not call super, so ImageView's
 * own scale type has no effect.
 */
package com.solnelix.runningmall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solnelix.runningmall.R;

/**
 * 圆形头像：图片裁成圆形居中铺满，外加border_width宽、border_color色的边框
 */
public class CircleImageView extends ImageView {

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		float radius = Math.min(width, height) / 2f;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A drawable with no intrinsic size, which reports -1 (for example a plain colour), is
		// drawn at the view's size.
		int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		// The larger ratio makes the image cover both sides: a 200x100 image in a 100x100 view
		// gets scale max(0.5, 1.0) = 1.0 and a shift of (-50, 0), so its middle 100 px show.
		float scale = Math.max((float) width / dw, (float) height / dh);
		Canvas bitmapCanvas = new Canvas(bitmap);
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - dw * scale) / 2f, (height - dh * scale) / 2f);
		bitmapCanvas.concat(matrix);
		drawable.setBounds(0, 0, dw, dh);
		drawable.draw(bitmapCanvas);
		mBitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// With a 100x100 view and a 4 px border, the image fills radius 46, and the ring, stroked
		// at radius 48, spans radius 46 to 50.
		canvas.drawCircle(width / 2f, height / 2f, radius - mBorderWidth, mBitmapPaint);
		if (mBorderWidth > 0) {
			canvas.drawCircle(width / 2f, height / 2f, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
