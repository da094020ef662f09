package com.cynora.thinkchatsdk.net;

/**
 * A server call that failed on the way: no connection, a timeout, an HTTP error or an unreadable
 * file to upload. The workers report it as 1000010.
 */
public class ThinkchatException extends Exception {
	/**
	 * Keeps the cause, so callers reach the underlying IOException through getCause.
	 */
	public ThinkchatException(Exception cause) {
		super(cause);
	}
}
