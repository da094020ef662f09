/*
 * Serializable container for three lists, of HdProductBin, HdSliderBin and HdAdsBin items. Each
 * list is a public field with a plain getter and setter, and each stays null until it is set.
 */
package com.solnelix.runningmall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HdBin implements Serializable {

	/**
	 * Shares its value with GoodsBin and NearMsg. It only has to stay stable across serialized
	 * forms of this class.
	 */
	private static final long serialVersionUID = 2177872108031133907L;

	public ArrayList<HdProductBin> product;
	
	public ArrayList<HdSliderBin> slider;
	
	public ArrayList<HdAdsBin> ads;

	public ArrayList<HdProductBin> getProduct() {
		return product;
	}

	public void setProduct(ArrayList<HdProductBin> product) {
		this.product = product;
	}

	public ArrayList<HdSliderBin> getSlider() {
		return slider;
	}

	public void setSlider(ArrayList<HdSliderBin> slider) {
		this.slider = slider;
	}

	public ArrayList<HdAdsBin> getAds() {
		return ads;
	}

	public void setAds(ArrayList<HdAdsBin> ads) {
		this.ads = ads;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
