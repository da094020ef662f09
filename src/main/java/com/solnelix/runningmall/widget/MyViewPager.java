/*
 * Reports single taps on the pager through a GestureDetector built in the constructor, passing the
 * index of the page showing at that moment. The detector sees only the events fed to it through
 * getGestureDetector(), and taps are dropped while no listener is set.
 */
package com.solnelix.runningmall.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 轮播图的ViewPager：单击当前页时回调onSimpleClickListener。
 * 触摸事件由ViewPagerControl的OnTouchListener交给getGestureDetector()
 */
public class MyViewPager extends ViewPager {

	private onSimpleClickListener listener;

	private GestureDetector gestureDetector;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (listener != null) {
					listener.setOnSimpleClickListenr(getCurrentItem());
				}
				// Returning false reports the tap as unhandled to the code that feeds events to
				// the detector.
				return false;
			}
		});
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public void setOnSimpleClickListener(onSimpleClickListener listener) {
		this.listener = listener;
	}

	public interface onSimpleClickListener {
		void setOnSimpleClickListenr(int position);
	}
}
