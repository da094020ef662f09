package com.cynora.thinkchatsdk.entity;

import org.json.JSONObject;

/**
 * The "pageInfo" of a paged answer: the page returned, its size and the total number of items.
 */
public class TCPageInfo extends TCObject {
	public int page;
	public int pageSize;
	public int total;

	/**
	 * Missing keys read as 0. A total of 0 can therefore mean either absent or empty.
	 */
	public TCPageInfo(JSONObject json) {
		page = json.optInt("page");
		pageSize = json.optInt("pageSize");
		total = json.optInt("total");
	}
}
