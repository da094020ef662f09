/*
 * Stand-in for Baidu's reverse-geocoding result (the Baidu search SDK can't be had here; see README,
 * "Stand-ins in stubs/"): the platform's address lines, joined by a space (null unless NO_ERROR).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private final String address;

	ReverseGeoCodeResult(ERRORNO error, String address) {
		this.error = error;
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
