/*
 * Stand-in for Baidu's location fix (the Baidu location SDK can't be had here; see README, "Stand-ins in
 * stubs/"): a fix from Android's LocationManager, with the platform Geocoder's address when the option
 * asks for one (else, or when the platform knows none, null). Its type says what the fix came from;
 * a failed fix (TypeCriteriaException: the provider is off) has no position (4.9E-324), as the SDK's.
 */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final int locType;

	BDLocation(double latitude, double longitude, String addrStr, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.locType = locType;
	}

	public int getLocType() {
		return locType;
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
