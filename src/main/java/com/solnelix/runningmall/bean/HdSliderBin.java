package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * A picture of the activities page's slider.
 */
public class HdSliderBin implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ViewPagerAdapter loads this into one page.
	 */
	public String image;

	public String getImage() {
		return image;
	}
}
