/*
 * Stand-in for Baidu's reverse-geocoding query (the Baidu search SDK can't be had here; see README,
 * "Stand-ins in stubs/").
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	LatLng location;

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}
}
