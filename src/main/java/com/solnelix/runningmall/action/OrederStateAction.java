/*
 * Turns an order state code into its display label: 0 to 5 map to fixed labels, and any other code
 * gives 未知状态.
 */
package com.solnelix.runningmall.action;

/**
 * 订单状态码对应的文字
 */
public class OrederStateAction {

	public static String getOrderState(int state) {
		switch (state) {
		case 0:
			return "待付款";
		case 1:
			return "待接单";
		case 2:
			return "配送中";
		case 3:
			return "已签收";
		case 4:
			return "已评价";
		case 5:
			return "已退款";
		default:
			return "未知状态";
		}
	}
}
