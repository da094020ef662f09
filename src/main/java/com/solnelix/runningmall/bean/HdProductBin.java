package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * A goods found by the activities page; is_recommend shows its add button.
 */
public class HdProductBin implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;

	public String name;

	/**
	 * Price is text.
	 */
	public String price;

	public String cover;

	/**
	 * No getter; read the field directly.
	 */
	public boolean is_recommend;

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
