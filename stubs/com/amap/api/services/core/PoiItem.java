/*
 * Stand-in for AMap's PoiItem (the AMap search SDK can't be had here; see README, "Stand-ins in stubs/"):
 * one place found by com.amap.api.services.poisearch.PoiSearch. Parcelable, so it travels in an Intent.
 */
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {
	private final LatLonPoint latLonPoint;
	private final String title;
	private final String snippet;
	private String adName = "";

	/** title is the place's name, snippet its address. */
	public PoiItem(LatLonPoint latLonPoint, String title, String snippet) {
		this.latLonPoint = latLonPoint;
		this.title = title;
		this.snippet = snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/** The district's name ("" when unknown). */
	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latLonPoint.getLatitude());
		dest.writeDouble(latLonPoint.getLongitude());
		dest.writeString(title);
		dest.writeString(snippet);
		dest.writeString(adName);
	}

	public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
		@Override
		public PoiItem createFromParcel(Parcel source) {
			PoiItem item = new PoiItem(new LatLonPoint(source.readDouble(), source.readDouble()),
					source.readString(), source.readString());
			item.setAdName(source.readString());
			return item;
		}

		@Override
		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};
}
