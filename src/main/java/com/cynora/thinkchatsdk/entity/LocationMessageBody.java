/*
 * An immutable location body: latitude, longitude and address are set only by the constructor and
 * are exposed through getters.
 */
package com.cynora.thinkchatsdk.entity;

/**
 * 位置消息 (type 4).
 */
public class LocationMessageBody extends MessageBody {
	private double lat;
	private double lng;
	private String addr;

	public LocationMessageBody(double lat, double lng, String addr) {
		this.lat = lat;
		this.lng = lng;
		this.addr = addr;
	}

	public double getLocaitonLat() {
		return lat;
	}

	public double getLocaitonLng() {
		return lng;
	}

	public String getLocationAddr() {
		return addr;
	}
}
