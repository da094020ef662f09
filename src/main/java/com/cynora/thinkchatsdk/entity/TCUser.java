/*
 * Holds one user, either parsed from a server JSON object or filled in through the setters.
 */
package com.cynora.thinkchatsdk.entity;

import org.json.JSONObject;

/**
 * A user as the server sends it: {"uid", "name", "head", "extend":{}}.
 */
public class TCUser extends TCObject {
	private String userID = "";
	private String name = "";
	private String head = "";
	private String extendStr = "";

	public TCUser() {
	}

	/**
	 * A missing "uid", "name" or "head" key gives "" rather than an exception. An absent or empty
	 * "extend" object leaves extendStr as "", so callers can test it for emptiness instead of
	 * parsing "{}".
	 */
	public TCUser(JSONObject json) {
		userID = json.optString("uid");
		name = json.optString("name");
		head = json.optString("head");
		JSONObject extend = json.optJSONObject("extend");
		if (extend != null && extend.length() != 0) {
			extendStr = extend.toString();
		}
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getExtendStr() {
		return extendStr;
	}

	public void setExtendStr(String extendStr) {
		this.extendStr = extendStr;
	}
}
