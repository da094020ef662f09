package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * An order's number, state and price.
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int order_id;

	public String order_sn;

	public int status;

	public String status_text;

	public String pay_money;

	public int getOrder_id() {
		return order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public int getStatus() {
		return status;
	}

	public String getStatus_text() {
		return status_text;
	}

	public String getPay_money() {
		return pay_money;
	}
}
