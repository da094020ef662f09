/*
 * Stand-in for AMap's CameraUpdate (the AMap map SDK can't be had here; see README, "Stand-ins in
 * stubs/"): where AMap.animateCamera takes the camera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
