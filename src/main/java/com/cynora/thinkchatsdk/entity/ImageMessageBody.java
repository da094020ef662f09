/*
 * An image message body: the small and large urls plus the small image's width and height, all
 * held as strings with setters for each.
 */
package com.cynora.thinkchatsdk.entity;

/**
 * 图片消息 (type 2): before sending, the small url is the local file to upload.
 */
public class ImageMessageBody extends MessageBody {
	private String imageUrlS = "";
	private String imageUrlL = "";
	/**
	 * New bodies start with "0" sizes; TCMessageTable stores and reads them as text, so they
	 * round-trip unchanged.
	 */
	private String imageSWidth = "0";
	private String imageSHeight = "0";

	public String getImageUrlS() {
		return imageUrlS;
	}

	public void setImageUrlS(String imageUrlS) {
		this.imageUrlS = imageUrlS;
	}

	public String getImageUrlL() {
		return imageUrlL;
	}

	public void setImageUrlL(String imageUrlL) {
		this.imageUrlL = imageUrlL;
	}

	public String getImageSWidth() {
		return imageSWidth;
	}

	public void setImageSWidth(String imageSWidth) {
		this.imageSWidth = imageSWidth;
	}

	public String getImageSHeight() {
		return imageSHeight;
	}

	public void setImageSHeight(String imageSHeight) {
		this.imageSHeight = imageSHeight;
	}
}
