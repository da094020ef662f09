/*
 * Stand-in for Baidu's geocoding listener (the Baidu search SDK can't be had here; see README, "Stand-ins
 * in stubs/").
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	/** Answers a search by name, which the stand-in does not offer. */
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
