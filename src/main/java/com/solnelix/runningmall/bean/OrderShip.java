/*
 * Serializable record of one order's delivery. It holds the assigned runner's id, phone, avatar,
 * score, name, status and position, and the consignee's name, phone, address and position, plus a
 * ship time. Every field is public and mirrored by a getter and setter that assign without checks,
 * so null or malformed values pass straight through.
 */
package com.solnelix.runningmall.bean;

import java.io.Serializable;

public class OrderShip implements Serializable {

	private static final long serialVersionUID = 2177872108031133817L;

	/**
	 * This is a primitive, so an unset id reads as 0, not null. The field alone cannot tell a
	 * missing runner from id 0.
	 */
	public int runner_id;
	
	public String runner_mobile;
	
	public String runner_avatar;
	
	public String runner_score;
	
	public String runner_name;
	
	public String consignee_name;
	
	/**
	 * This is also an int that defaults to 0. No status codes are defined here, so their meaning
	 * rests with whoever sets them.
	 */
	public int runner_status;
	
	/**跑男的经纬度值**/
	public String runner_latitude;
	/**
	 * Coordinates are kept as text, so any map or distance use must parse them first and cope with
	 * null or non-numeric strings.
	 */
	public String runner_longitude;
	
	/**订单配送地址的经纬度值**/
	public String consignee_latitude;
	public String consignee_longitude;
	
	public String consignee_mobile;
	
	public String consignee_address;
	
	/**
	 * This is stored as free text; no date format is checked or parsed in this class.
	 */
	public String ship_time;
	
	public String getShip_time() {
		return ship_time;
	}

	public void setShip_time(String ship_time) {
		this.ship_time = ship_time;
	}

	public String getRunner_name() {
		return runner_name;
	}

	public void setRunner_name(String runner_name) {
		this.runner_name = runner_name;
	}

	public int getRunner_id() {
		return runner_id;
	}

	public void setRunner_id(int runner_id) {
		this.runner_id = runner_id;
	}

	public String getConsignee_name() {
		return consignee_name;
	}

	public void setConsignee_name(String consignee_name) {
		this.consignee_name = consignee_name;
	}

	public String getConsignee_mobile() {
		return consignee_mobile;
	}

	public void setConsignee_mobile(String consignee_mobile) {
		this.consignee_mobile = consignee_mobile;
	}

	public String getConsignee_address() {
		return consignee_address;
	}

	public void setConsignee_address(String consignee_address) {
		this.consignee_address = consignee_address;
	}

	public String getRunner_avatar() {
		return runner_avatar;
	}

	public void setRunner_avatar(String runner_avatar) {
		this.runner_avatar = runner_avatar;
	}

	public String getRunner_mobile() {
		return runner_mobile;
	}

	public void setRunner_mobile(String runner_mobile) {
		this.runner_mobile = runner_mobile;
	}

	public String getRunner_score() {
		return runner_score;
	}

	public void setRunner_score(String runner_score) {
		this.runner_score = runner_score;
	}

	public String getConsignee_latitude() {
		return consignee_latitude;
	}

	public void setConsignee_latitude(String consignee_latitude) {
		this.consignee_latitude = consignee_latitude;
	}

	public String getConsignee_longitude() {
		return consignee_longitude;
	}

	public void setConsignee_longitude(String consignee_longitude) {
		this.consignee_longitude = consignee_longitude;
	}

	public String getRunner_latitude() {
		return runner_latitude;
	}

	public void setRunner_latitude(String runner_latitude) {
		this.runner_latitude = runner_latitude;
	}

	public String getRunner_longitude() {
		return runner_longitude;
	}

	public void setRunner_longitude(String runner_longitude) {
		this.runner_longitude = runner_longitude;
	}

	public int getRunner_status() {
		return runner_status;
	}

	public void setRunner_status(int runner_status) {
		this.runner_status = runner_status;
	}

	/**
	 * A static accessor for the constant serialization id; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
