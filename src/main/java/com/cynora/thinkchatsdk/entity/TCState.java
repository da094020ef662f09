package com.cynora.thinkchatsdk.entity;

import org.json.JSONObject;

/**
 * The "state" of a server answer: code 0 is success, otherwise msg tells why.
 */
public class TCState extends TCObject {
	public int code = -1;
	public String errorMsg;

	public TCState(JSONObject json) {
		// -1 when "code" is missing, so an answer without a state never counts as success (0).
		code = json.optInt("code", -1);
		errorMsg = json.optString("msg");
	}
}
