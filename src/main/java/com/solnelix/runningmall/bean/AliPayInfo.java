/*
 * Serializable holder for one pay_info string, reachable both as a public field and through a
 * plain getter and setter.
 */
package com.solnelix.runningmall.bean;

import java.io.Serializable;

public class AliPayInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String pay_info;

	public String getPay_info() {
		return pay_info;
	}

	public void setPay_info(String pay_info) {
		this.pay_info = pay_info;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
