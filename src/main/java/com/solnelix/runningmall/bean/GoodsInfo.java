package com.solnelix.runningmall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A goods' detail: name, price, album pictures and the detail page.
 */
public class GoodsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;

	/**
	 * Price is text, not a number.
	 */
	public String price;

	/**
	 * Declared as ArrayList rather than List so the field stays Serializable along with the
	 * object.
	 */
	public ArrayList<String> album;

	public String detail_url;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public ArrayList<String> getAlbum() {
		return album;
	}

	public String getDetail_url() {
		return detail_url;
	}
}
