package com.solnelix.runningmall.bean;

import java.io.Serializable;

/**
 * Serializable holder for four money values of an order: amount, ship fee, discount and pay
 * amount, all kept as strings.
 */
public class OrderCalculateBin implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String amount;
	
	public String ship_fee;
	
	public String discount;
	
	/**
	 * Nothing in this class computes this value from amount, ship_fee or discount. It holds
	 * whatever string is set, and callers must parse it before doing arithmetic.
	 */
	public String pay_amount;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getShip_fee() {
		return ship_fee;
	}

	public void setShip_fee(String ship_fee) {
		this.ship_fee = ship_fee;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
