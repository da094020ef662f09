package com.solnelix.runningmall.bean;

/**
 * A goods category of the shop.
 */
public class NearShopItemList {

	public int id;

	public String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
