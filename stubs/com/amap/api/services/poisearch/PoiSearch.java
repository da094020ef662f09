/*
 * Stand-in for AMap's POI search (the AMap search SDK can't be had here; see README, "Stand-ins in stubs/").
 * searchPOIAsyn hands the query's words on to Android's Geocoder (getFromLocationName) and answers on
 * the main Looper through OnPoiSearchListener.onPoiSearched: code 0 with the places found (at most 20,
 * only those in the query's city when one is given), or 27 with no result when the look-up fails.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import stubmap.Places;

public class PoiSearch {
	private final Context context;
	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.context = context;
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		Places.fromName(context, query.query, 20, new Places.Answer() {
			@Override
			public void onAddresses(List<Address> addresses) {
				ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
				for (Address address : addresses) {
					if (address.hasLatitude() && address.hasLongitude()
							&& (TextUtils.isEmpty(query.city) || query.city.equals(address.getLocality()))) {
						String snippet = Places.format(address);
						PoiItem poi = new PoiItem(new LatLonPoint(address.getLatitude(), address.getLongitude()),
								address.getFeatureName() != null ? address.getFeatureName() : snippet, snippet);
						poi.setAdName(address.getSubLocality() != null ? address.getSubLocality() : "");
						pois.add(poi);
					}
				}
				listener.onPoiSearched(new PoiResult(pois), 0);
			}

			@Override
			public void onError() {
				listener.onPoiSearched(null, 27);
			}
		});
	}

	public interface OnPoiSearchListener {
		/** rCode 0: found (result.getPois() may be empty); 27: the look-up failed, result null. */
		void onPoiSearched(PoiResult result, int rCode);
	}

	public static class Query {
		private final String query;
		private final String city;

		/**
		 * query: the words searched for; ctgr: the kind of place (the platform's geocoder can't tell
		 * kinds apart, so it is not used); city: the city's name (AMapLocation.getCityCode()), or ""
		 * for anywhere.
		 */
		public Query(String query, String ctgr, String city) {
			this.query = query;
			this.city = city;
		}
	}
}
