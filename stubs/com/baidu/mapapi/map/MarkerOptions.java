/*
 * Stand-in for Baidu's MarkerOptions (the Baidu map SDK can't be had here; see README, "Stand-ins in
 * stubs/"): the position of a marker to add. The stand-in map draws nothing, so the icon is not kept.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
	LatLng position;

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}
}
