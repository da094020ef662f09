package com.solnelix.runningmall.bean;

/**
 * One goods row of a category or a search.
 */
public class ShopGoodsBin {

	public int id;

	public String name;

	public String price;

	public String cover;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getCover() {
		return cover;
	}
}
