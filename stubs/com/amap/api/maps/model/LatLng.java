/*
 * Stand-in for AMap's LatLng (the AMap map SDK can't be had here; see README, "Stand-ins in stubs/"):
 * a point in degrees.
 */
package com.amap.api.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	/**
	 * Values are kept as given; AMap's LatLng clamps latitude to ±90 and wraps longitude into
	 * ±180.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
