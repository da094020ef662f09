package com.solnelix.runningmall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable container holding a list of RunMan entries and a list of NearOrders entries. Both
 * are public fields with plain accessors and stay null until assigned.
 */
public class NearMsg implements Serializable {
	
	private static final long serialVersionUID = 2177872108031133907L;

	public ArrayList<RunMan> runners;
	
	public ArrayList<NearOrders> orders;

	public ArrayList<RunMan> getRunners() {
		return runners;
	}

	/**
	 * Stores the given list itself rather than a copy.
	 */
	public void setRunners(ArrayList<RunMan> runners) {
		this.runners = runners;
	}

	public ArrayList<NearOrders> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<NearOrders> orders) {
		this.orders = orders;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
