package com.solnelix.runningmall.bean;

/**
 * The user's invitation: code, text, QR code picture and the link shared.
 */
public class PromotionBin {

	public String code;

	public String text;

	public String qrcode_url;

	public String url;

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	public String getQrcode_url() {
		return qrcode_url;
	}

	public String getUrl() {
		return url;
	}
}
