/*
 * Stand-in for AMap's MarkerOptions (the AMap map SDK can't be had here; see README, "Stand-ins in
 * stubs/"): the position of a marker to add. The stand-in map draws nothing, so the icon is not kept.
 */
package com.amap.api.maps.model;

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
