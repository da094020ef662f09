/*
 * Stand-in for AMap's search LatLonPoint (the AMap search SDK can't be had here; see README,
 * "Stand-ins in stubs/"): a point in degrees.
 */
package com.amap.api.services.core;

public class LatLonPoint {
	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
