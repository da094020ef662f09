/*
 * Stand-in for AMap's CameraPosition (the AMap map SDK can't be had here; see README, "Stand-ins in
 * stubs/"): the camera's centre and zoom.
 */
package com.amap.api.maps.model;

public class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
