package com.cynora.thinkchatsdk.entity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * What every message body carries beside its content: the body's extension ("bodyextend").
 */
public class MessageBody extends TCObject {
	/**
	 * Starts empty; setExtendMap with a null or empty map leaves whatever string is already here.
	 */
	private String extendStr = "";

	public String getExtendStr() {
		return extendStr;
	}

	public void setExtendStr(String extendStr) {
		this.extendStr = extendStr;
	}

	/**
	 * As TCMessage's extension maps: a non-empty map replaces the JSON string, an empty one keeps it.
	 */
	public void setExtendMap(HashMap extendMap) {
		if (extendMap != null && !extendMap.isEmpty()) {
			extendStr = new JSONObject(extendMap).toString();
		}
	}
}
