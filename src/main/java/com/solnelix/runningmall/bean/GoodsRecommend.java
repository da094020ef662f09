/*
 * Serializable pair of a goods id and its cover picture, read through getters.
 */
package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * A goods recommended beside another.
 */
public class GoodsRecommend implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;

	public String cover;

	public int getId() {
		return id;
	}

	public String getCover() {
		return cover;
	}
}
