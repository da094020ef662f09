/*
 * Stand-in for Baidu's MapView (the Baidu map SDK renders with native code that can't be had here; see
 * README, "Stand-ins in stubs/"). Draws nothing; keeps its BaiduMap's status (see stubmap.MapSurface).
 * A drag pans the map and reports BaiduMap.OnMapStatusChangeListener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

import stubmap.MapSurface;

public class MapView extends MapSurface {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in keeps no drawing state, so there is nothing to free. */
	public void onDestroy() {
	}

	@Override
	protected boolean canDrag() {
		return true;
	}

	@Override
	protected void onDragStart() {
		map.statusChanging(0);
	}

	@Override
	protected void onDragMove() {
		map.statusChanging(1);
	}

	@Override
	protected void onDragEnd() {
		map.statusChanging(2);
	}
}
