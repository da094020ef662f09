package com.solnelix.runningmall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cart: its goods, the amount in yuan and the number of pieces (total).
 */
public class ShopCarBin implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<ShopCarGoods> goods;

	/**
	 * Amount is text.
	 */
	public String amount;

	/**
	 * Number of pieces, not number of lines in goods.
	 */
	public int total;

	public ArrayList<ShopCarGoods> getGoods() {
		return goods;
	}

	public String getAmount() {
		return amount;
	}

	public int getTotal() {
		return total;
	}
}
