/*
 * Stand-in for Baidu's Projection (the Baidu map SDK can't be had here; see README, "Stand-ins in
 * stubs/"): the plain Web Mercator projection of stubmap.MapSurface around the map's status.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final MapView view;

	Projection(MapView view) {
		this.view = view;
	}

	public Point toScreenLocation(LatLng point) {
		return view.toScreen(point.latitude, point.longitude);
	}
}
