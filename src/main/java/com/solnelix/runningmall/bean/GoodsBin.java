/*
 * Serializable container pairing one GoodsInfo with a list of GoodsRecommend entries. Fields are
 * public and mirrored by plain accessors that neither validate nor copy.
 */
package com.solnelix.runningmall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsBin implements Serializable {

	private static final long serialVersionUID = 2177872108031133907L;

	public GoodsInfo goods;
	
	public ArrayList<GoodsRecommend> recommend;

	public GoodsInfo getGoods() {
		return goods;
	}

	public void setGoods(GoodsInfo goods) {
		this.goods = goods;
	}

	public ArrayList<GoodsRecommend> getRecommend() {
		return recommend;
	}

	/**
	 * Keeps the caller's list reference, so later edits to that list show through this object.
	 */
	public void setRecommend(ArrayList<GoodsRecommend> recommend) {
		this.recommend = recommend;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
