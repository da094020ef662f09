/*
 * Stand-in for AMap's location fix (the AMap location SDK can't be had here; see README, "Stand-ins in
 * stubs/"): a fix from Android's LocationManager with the platform Geocoder's address ("" when none).
 * The platform has no city codes, so getCityCode gives the city's name (Address.getLocality()), which
 * the POI search stand-in takes as its city. getAMapException().getErrorCode(): 0 for a fix, 12 when
 * the location provider is off (no position then).
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	private final String address;
	private final String cityCode;
	private final AMapLocException exception;

	AMapLocation(Location fix, String address, String cityCode, int errorCode) {
		super(fix);
		this.address = address;
		this.cityCode = cityCode;
		this.exception = new AMapLocException(errorCode);
	}

	public String getAddress() {
		return address;
	}

	public String getCityCode() {
		return cityCode;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
