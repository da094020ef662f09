/*
 * Serializable cart line: goods id, name, price text and quantity, exposed through getters only.
 */
package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * One line of the cart.
 */
public class ShopCarGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	public int goods_id;

	public int quantity;

	public String name;

	/**
	 * The price is text; parse it before multiplying by quantity.
	 */
	public String price;

	public int getGoods_id() {
		return goods_id;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
