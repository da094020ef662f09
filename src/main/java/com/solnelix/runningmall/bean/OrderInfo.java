/*
 * Serializable order summary with getters only: id and serial number, numeric status and its text,
 * money fields, payment type and note.
 */
package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * An order's number, state and price.
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Numeric id, separate from the text order_sn.
	 */
	public int order_id;

	public String order_sn;

	public int status;

	public String status_text;

	/**
	 * All money fields are strings and need parsing before arithmetic.
	 */
	public String amount;

	public String ship_fee;

	public String discount;

	public String pay_money;

	public String payment_type;

	public String note;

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

	public String getAmount() {
		return amount;
	}

	public String getShip_fee() {
		return ship_fee;
	}

	public String getDiscount() {
		return discount;
	}

	public String getPay_money() {
		return pay_money;
	}

	public String getPayment_type() {
		return payment_type;
	}

	public String getNote() {
		return note;
	}
}
