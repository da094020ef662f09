/*
 * Stand-in for Baidu's location fix (the Baidu location SDK can't be had here; see README, "Stand-ins in
 * stubs/"): a fix from Android's LocationManager, with the platform Geocoder's address when the option
 * asks for one (else, or when the platform knows none, null).
 */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
