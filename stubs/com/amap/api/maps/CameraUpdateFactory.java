/*
 * Stand-in for AMap's CameraUpdateFactory (the AMap map SDK can't be had here; see README, "Stand-ins in
 * stubs/").
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom);
	}
}
