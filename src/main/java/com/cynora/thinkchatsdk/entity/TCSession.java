/*
 * Holds one local conversation's display data (name, head and an extension string) plus the party
 * id and chat type that identify it.
 */
package com.cynora.thinkchatsdk.entity;

/**
 * A conversation in the local store, keyed by the other party (fromId) and the chat type.
 */
public class TCSession extends TCObject {
	/**
	 * String fields start as "" so that an unset session returns empty text, not null. chatType
	 * starts at 0.
	 */
	private String fromId = "";
	private int chatType;
	private String sessionName = "";
	private String sessionHead = "";
	private String sessionExtendStr = "";

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public String getSessionHead() {
		return sessionHead;
	}

	public void setSessionHead(String sessionHead) {
		this.sessionHead = sessionHead;
	}

	public String getSessionExtendStr() {
		return sessionExtendStr;
	}

	public void setSessionExtendStr(String sessionExtendStr) {
		this.sessionExtendStr = sessionExtendStr;
	}
}
