/*
 * Serializable coupon: id, title, amount, minimum amount and end time, all read through getters;
 * money and time are strings.
 */
package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * A coupon of the user.
 */
public class YhqBin implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;

	public String title;

	public String amount;

	public String min_amount;

	public String end_time;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAmount() {
		return amount;
	}

	public String getMin_amount() {
		return min_amount;
	}

	public String getEnd_time() {
		return end_time;
	}
}
