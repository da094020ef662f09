/*
 * Serializable holder of the order_id returned after an order is submitted.
 */
package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * The order /order/submit made.
 */
public class SubmitOrderBin implements Serializable {

	private static final long serialVersionUID = 1L;

	public int order_id;

	public int getOrder_id() {
		return order_id;
	}
}
