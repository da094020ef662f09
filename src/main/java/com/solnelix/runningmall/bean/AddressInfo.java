/*
 * Serializable delivery address with public fields and accessors; the coordinates are kept as
 * strings.
 */
package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * A delivery address: consignee, phone, address text and its coordinates.
 */
public class AddressInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Has a getter but no setter, so code that fills it writes the public field directly.
	 */
	public int id;

	public String name;

	public String mobile;

	public String address;

	/**
	 * Latitude and longitude are strings, so any numeric use needs parsing first.
	 */
	public String latitude;

	public String longitude;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
