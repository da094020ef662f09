/*
 * Turns a pushed notification string into fields. The sender and the room become TCUser and
 * TCGroup objects, and their ids are copied into userId and roomID. The local id, the processed
 * flag and the read state are not in the JSON and are left for the setters.
 */
package com.cynora.thinkchatsdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notification ("beautyas" pushes them): {"type", "content", "time", "user":{user},
 * "room":{group}, "extend":{}}. The id is the local store's own.
 */
public class TCNotifyVo extends TCObject {
	/**
	 * Parsing never sets this, so it stays "" until the caller assigns it.
	 */
	private String notifyID = "";
	private int type;
	private String content = "";
	private long time;
	private String userId = "";
	private String roomID = "";
	private TCUser user;
	private TCGroup room;
	/**
	 * processed and notifyReadState are never read from the JSON, so a parsed notification has 0
	 * in both.
	 */
	private int processed;
	private int notifyReadState;
	private String extendStr = "";

	public TCNotifyVo() {
	}

	/**
	 * Parses a pushed notification; on a JSON error the fields read so far are kept.
	 */
	public TCNotifyVo(String values) {
		try {
			// Only this parse can throw, because every later read uses an opt method or is
			// guarded. Malformed text therefore leaves every field at its default.
			JSONObject json = new JSONObject(values);
			type = json.optInt("type");
			content = json.optString("content");
			time = json.optLong("time");
			// The optJSONObject check makes the getJSONObject call below succeed; without a "user"
			// object, user stays null and userId stays "". Example: {"type":2,"user":{"uid":"u1"}}
			// gives type 2, userId "u1", room null and roomID "".
			if (json.optJSONObject("user") != null) {
				user = new TCUser(json.getJSONObject("user"));
				userId = user.getUserID();
			}
			if (json.optJSONObject("room") != null) {
				room = new TCGroup(json.getJSONObject("room"));
				roomID = room.getGroupID();
			}
			JSONObject extend = json.optJSONObject("extend");
			// An empty "extend" object is treated like a missing one, and extendStr stays "".
			if (extend != null && extend.length() != 0) {
				extendStr = extend.toString();
			}
		} catch (JSONException e) {
		}
	}

	public String getNotifyID() {
		return notifyID;
	}

	public void setNotifyID(String notifyID) {
		this.notifyID = notifyID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoomID() {
		return roomID;
	}

	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}

	public TCUser getUser() {
		return user;
	}

	public void setUser(TCUser user) {
		this.user = user;
	}

	public TCGroup getRoom() {
		return room;
	}

	public void setRoom(TCGroup room) {
		this.room = room;
	}

	public int getProcessed() {
		return processed;
	}

	public void setProcessed(int processed) {
		this.processed = processed;
	}

	public int getNotifyReadState() {
		return notifyReadState;
	}

	public void setNotifyReadState(int notifyReadState) {
		this.notifyReadState = notifyReadState;
	}

	public String getExtendStr() {
		return extendStr;
	}

	public void setExtendStr(String extendStr) {
		this.extendStr = extendStr;
	}
}
