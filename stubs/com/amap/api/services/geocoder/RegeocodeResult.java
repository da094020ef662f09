/*
 * Stand-in for AMap's reverse-geocoding result (the AMap search SDK can't be had here; see README,
 * "Stand-ins in stubs/").
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
