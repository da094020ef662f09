/*
 * Stand-in for AMap's location error (the AMap location SDK can't be had here; see README, "Stand-ins in
 * stubs/"): 0 for a good fix (see AMapLocation for the others).
 */
package com.amap.api.location.core;

public class AMapLocException {
	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
