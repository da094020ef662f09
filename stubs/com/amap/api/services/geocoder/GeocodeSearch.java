/*
 * Stand-in for AMap's geocoding search (the AMap search SDK can't be had here; see README, "Stand-ins in
 * stubs/"). getFromLocationAsyn hands on to Android's Geocoder and answers on the main Looper through
 * onRegeocodeSearched: code 0 with the address (no RegeocodeAddress when the platform knows none), or
 * 27 with no result when the look-up fails.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

import stubmap.Places;

public class GeocodeSearch {
	/** AMap's own coordinates; the stand-in takes every point as the platform's. */
	public static final String AMAP = "autonavi";
	private final Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		LatLonPoint point = query.point;
		Places.fromLocation(context, point.getLatitude(), point.getLongitude(), new Places.Answer() {
			@Override
			public void onAddresses(List<Address> addresses) {
				listener.onRegeocodeSearched(new RegeocodeResult(addresses.isEmpty() ? null : new RegeocodeAddress(
						Places.format(addresses.get(0)))), 0);
			}

			@Override
			public void onError() {
				listener.onRegeocodeSearched(null, 27);
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		/** Answers a search by name, which the stand-in does not offer. */
		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
