/*
 * Serializable nearby runner with avatar and coordinates; avatar has no getter and is read from
 * the public field.
 */
package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * A nearby runner: avatar and position.
 */
public class RunMan implements Serializable {

	private static final long serialVersionUID = 1L;

	public String avatar;

	public String latitude;

	public String longitude;

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
