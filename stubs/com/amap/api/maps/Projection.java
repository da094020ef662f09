/*
 * Stand-in for AMap's Projection (the AMap map SDK can't be had here; see README, "Stand-ins in stubs/"):
 * the plain Web Mercator projection of stubmap.MapSurface around the map's camera.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
	private final MapView view;

	Projection(MapView view) {
		this.view = view;
	}

	public Point toScreenLocation(LatLng point) {
		return view.toScreen(point.latitude, point.longitude);
	}
}
