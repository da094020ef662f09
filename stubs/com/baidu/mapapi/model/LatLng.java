/*
 * Stand-in for Baidu's map LatLng (the Baidu map SDK can't be had here; see README, "Stand-ins in stubs/"):
 * a point in degrees.
 */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
