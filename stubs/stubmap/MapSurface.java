/*
 * Shared by the map stand-ins (AMap's and Baidu's MapView; see README, "Stand-ins in stubs/"). Maps are
 * drawn by the makers' renderers, which can't be had here, so this view draws nothing: it keeps the
 * camera (centre and zoom), projects points with a plain Web Mercator projection (256 pixels for the
 * world at zoom 0, the centre in the middle of the view), and lets a drag pan the camera.
 */
package stubmap;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public abstract class MapSurface extends FrameLayout {
	private double latitude;
	private double longitude;
	private float zoom = 10;
	private float lastX, lastY;
	private boolean dragging;

	public MapSurface(Context context) {
		super(context);
	}

	public MapSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Whether a drag pans the camera. */
	protected abstract boolean canDrag();

	/** A drag is about to move the camera; the camera is still where it was. */
	protected abstract void onDragStart();

	/** A drag moved the camera. */
	protected abstract void onDragMove();

	/** The drag that moved the camera is over. */
	protected abstract void onDragEnd();

	public void moveTo(double latitude, double longitude, float zoom) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.zoom = zoom;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getZoom() {
		return zoom;
	}

	public Point toScreen(double latitude, double longitude) {
		return new Point((int) Math.round(getWidth() / 2.0 + x(longitude) - x(this.longitude)),
				(int) Math.round(getHeight() / 2.0 + y(latitude) - y(this.latitude)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			return canDrag();
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - lastX, dy = event.getY() - lastY;
			if (canDrag() && (dx != 0 || dy != 0)) {
				if (!dragging) {
					dragging = true;
					onDragStart();
				}
				// The point under the finger stays under it: the centre moves against the drag.
				double size = 256 * Math.pow(2, zoom);
				longitude = ((x(longitude) - dx) / size * 360 - 180 + 540) % 360 - 180;
				latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y(latitude) - dy) / size))));
				lastX = event.getX();
				lastY = event.getY();
				onDragMove();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				onDragEnd();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private double x(double longitude) {
		return (longitude + 180) / 360 * 256 * Math.pow(2, zoom);
	}

	private double y(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
	}
}
