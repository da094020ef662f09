package com.solnelix.runningmall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable container grouping one order's OrderInfo, its list of OrderGoods lines and its
 * OrderShip delivery record. Every field is public and also has a plain getter and setter with no
 * checks.
 */
public class OrderBin implements Serializable {

	private static final long serialVersionUID = 89901356931109978L;
	
	public OrderInfo order_info;
	
	public ArrayList<OrderGoods> goods;
	
	public OrderShip ship;
	
	public ArrayList<OrderGoods> getGoods() {
		return goods;
	}
	/**
	 * Keeps the caller's list reference, so changes made to it afterwards are visible here.
	 */
	public void setGoods(ArrayList<OrderGoods> goods) {
		this.goods = goods;
	}
	public OrderShip getShip() {
		return ship;
	}
	public void setShip(OrderShip ship) {
		this.ship = ship;
	}
	public OrderInfo getOrder_info() {
		return order_info;
	}
	public void setOrder_info(OrderInfo order_info) {
		this.order_info = order_info;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
