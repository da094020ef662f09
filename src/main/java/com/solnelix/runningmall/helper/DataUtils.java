/*
 * Validates 11-digit mobile numbers and turns a delivery-time choice into a Unix timestamp in
 * seconds.
 */
package com.solnelix.runningmall.helper;

public class DataUtils {

	/** 11位手机号 */
	public static boolean isMobileNum(String mobile) {
		// null fails; "13912345678" passes: a 1, a second digit from 3 to 9, then nine more
		// digits.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 配送时间：下拉框data_tag_array的第index项为index小时后（0为立即），返回秒级时间戳
	 */
	public static long getOrderData(int index) {
		// 3600L keeps the product in long arithmetic; index 2 gives now plus 7200 seconds.
		return System.currentTimeMillis() / 1000 + index * 3600L;
	}
}
