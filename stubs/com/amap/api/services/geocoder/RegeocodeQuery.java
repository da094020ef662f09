/*
 * Stand-in for AMap's reverse-geocoding query (the AMap search SDK can't be had here; see README,
 * "Stand-ins in stubs/"). The platform's Geocoder takes no radius, so only the point counts.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}
}
