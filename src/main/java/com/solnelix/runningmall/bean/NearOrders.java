/*
 * Serializable nearby-order record that combines the order's id and status with the runner's
 * avatar, name, mobile, score and position.
 */
package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * A nearby order with its runner, as /geographical/nearby lists it.
 */
public class NearOrders implements Serializable {

	private static final long serialVersionUID = 1L;

	public int order_id;

	public String avatar;

	public String name;

	public String mobile;

	public String score;

	/**
	 * Numeric state, kept alongside order_status_text, which holds its text form.
	 */
	public int order_status;

	public String order_status_text;

	/**
	 * The coordinates are strings and need parsing before numeric use.
	 */
	public String latitude;

	public String longitude;

	public int getOrder_id() {
		return order_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getScore() {
		return score;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getOrder_status_text() {
		return order_status_text;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
