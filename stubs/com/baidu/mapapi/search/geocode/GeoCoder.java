/*
 * Stand-in for Baidu's geocoding search (the Baidu search SDK can't be had here; see README, "Stand-ins in
 * stubs/"). reverseGeoCode hands on to Android's Geocoder (with the Context SDKInitializer keeps) and
 * answers on the main Looper through onGetReverseGeoCodeResult, until destroy.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

import stubmap.Places;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		Places.fromLocation(SDKInitializer.getContext(), option.location.latitude, option.location.longitude,
				new Places.Answer() {
					@Override
					public void onAddresses(List<Address> addresses) {
						answer(addresses.isEmpty() ? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
								: new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, Places.format(addresses.get(0))));
					}

					@Override
					public void onError() {
						answer(new ReverseGeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, null));
					}
				});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}

	private void answer(ReverseGeoCodeResult result) {
		if (!destroyed) {
			listener.onGetReverseGeoCodeResult(result);
		}
	}
}
