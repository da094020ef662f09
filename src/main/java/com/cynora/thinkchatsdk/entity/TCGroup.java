/*
 * Holds one group, either read from a server JSON object or built field by field through the
 * setters. The JSON constructor copies each key into its field once. After that the getters and
 * setters read and replace those fields with no checks or conversion.
 */
package com.cynora.thinkchatsdk.entity;

import org.json.JSONObject;

/**
 * A group or temporary chat as the server sends it: {"id", "name", "description", "creatorid",
 * "creatorname", "createtime", "logosmall", "logolarge", "role", "count", "getmsg", "isjoin"}.
 */
public class TCGroup extends TCObject {
	/**
	 * Every string field starts as "" so that a group built with the no-argument constructor
	 * returns empty text, not null, until a setter stores null.
	 */
	private String groupID = "";
	private String groupName = "";
	private String groupDescription = "";
	private String creatorID = "";
	private String creatorName = "";
	private long groupCreateTime;
	private String groupLogoSmall = "";
	private String groupLogoLarge = "";
	private int groupRole;
	private int groupMenberCount;
	private int groupGetMsg;
	private int groupIsJoin;

	public TCGroup() {
	}

	/**
	 * Each key is read with an opt method, so a missing key gives "" for strings and 0 for numbers
	 * instead of throwing. For example, {"id":"g7"} yields groupID "g7", groupName "" and
	 * groupMenberCount 0.
	 */
	public TCGroup(JSONObject json) {
		groupID = json.optString("id");
		groupName = json.optString("name");
		groupDescription = json.optString("description");
		creatorID = json.optString("creatorid");
		creatorName = json.optString("creatorname");
		// Copied as it is from "createtime", with no unit conversion applied here.
		groupCreateTime = json.optLong("createtime");
		groupLogoSmall = json.optString("logosmall");
		groupLogoLarge = json.optString("logolarge");
		groupRole = json.optInt("role");
		groupMenberCount = json.optInt("count");
		groupGetMsg = json.optInt("getmsg");
		groupIsJoin = json.optInt("isjoin");
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
	}

	public String getCreatorID() {
		return creatorID;
	}

	/**
	 * Sets the field that getCreatorID returns, although the two names differ.
	 */
	public void setGroupCreatorID(String creatorID) {
		this.creatorID = creatorID;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setGroupCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public long getGroupCreateTime() {
		return groupCreateTime;
	}

	public void setGroupCreateTime(long groupCreateTime) {
		this.groupCreateTime = groupCreateTime;
	}

	public String getGroupLogoSmall() {
		return groupLogoSmall;
	}

	public void setGroupLogoSmall(String groupLogoSmall) {
		this.groupLogoSmall = groupLogoSmall;
	}

	public String getGroupLogoLarge() {
		return groupLogoLarge;
	}

	public void setGroupLogoLarge(String groupLogoLarge) {
		this.groupLogoLarge = groupLogoLarge;
	}

	public int getGroupRole() {
		return groupRole;
	}

	public void setGroupRole(int groupRole) {
		this.groupRole = groupRole;
	}

	public int getGroupMenberCount() {
		return groupMenberCount;
	}

	public void setGroupMenberCount(int groupMenberCount) {
		this.groupMenberCount = groupMenberCount;
	}

	public int getGroupGetMsg() {
		return groupGetMsg;
	}

	public void setGroupGetMsg(int groupGetMsg) {
		this.groupGetMsg = groupGetMsg;
	}

	public int getGroupIsJoin() {
		return groupIsJoin;
	}

	public void setGroupIsJoin(int groupIsJoin) {
		this.groupIsJoin = groupIsJoin;
	}
}
