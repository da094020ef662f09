package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * A coupon of the user.
 */
public class YhqBin implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;

	public String amount;

	public int getId() {
		return id;
	}

	public String getAmount() {
		return amount;
	}
}
