package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * An ad of the activities page: title, picture and the page it opens.
 */
public class HdAdsBin implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;

	/**
	 * HdAdapter passes this to XZImageLoader.
	 */
	public String image;

	public String url;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
