/*
 * Stand-in for AMap's MapView (the AMap map SDK renders with native GL code that can't run here; see
 * README, "Stand-ins in stubs/"). Draws nothing; keeps its AMap's camera (see stubmap.MapSurface). A drag
 * pans the camera and reports AMap.OnCameraChangeListener (unless scroll gestures are off). While the
 * map is shown (onResume to onPause) its my-location layer keeps the LocationSource active.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import stubmap.MapSurface;

public class MapView extends MapSurface {
	private final AMap map = new AMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	/** The stand-in keeps no drawing state, so there is nothing to restore or save. */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onResume() {
		map.showMyLocation(true);
	}

	public void onPause() {
		map.showMyLocation(false);
	}

	public void onDestroy() {
	}

	@Override
	protected boolean canDrag() {
		return map.getUiSettings().scrollGestures;
	}

	@Override
	protected void onDragStart() {
	}

	@Override
	protected void onDragMove() {
		map.cameraMoved(false);
	}

	@Override
	protected void onDragEnd() {
		map.cameraMoved(true);
	}
}
