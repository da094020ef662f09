/*
 * Stand-in for AMap's reverse-geocoded address (the AMap search SDK can't be had here; see README,
 * "Stand-ins in stubs/"): the platform's address lines, joined by a space.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}
