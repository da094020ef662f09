/*
 * Stand-in for Baidu's location options (the Baidu location SDK can't be had here; see README, "Stand-ins
 * in stubs/"). What the platform can do is kept: the scan span (the least time between fixes, in ms),
 * whether an address is wanted, and GPS (the platform's GPS provider; else its network provider). The
 * platform gives its own coordinates, no heading and whole addresses, so the rest changes nothing.
 */
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;
	boolean needAddress;
	boolean openGps;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public void setAddrType(String addrType) {
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
