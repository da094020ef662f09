/*
 * Serializable order line: goods name, cover picture, price as text and an integer quantity.
 */
package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * One goods line of an order.
 */
public class OrderGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;

	public int quantity;

	/**
	 * The price is text and must be parsed before any arithmetic.
	 */
	public String price;

	public String cover;

	public String getName() {
		return name;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getPrice() {
		return price;
	}

	public String getCover() {
		return cover;
	}
}
