package com.cynora.thinkchatsdk.entity;

/**
 * An error handed to a listener: the server's state code and message, or one of the SDK's own.
 */
public class TCError extends TCObject {
	/**
	 * Public fields with no defaults: if never set, the code reads 0 and the message null.
	 */
	public int errorCode;
	public String errorMessage;
}
