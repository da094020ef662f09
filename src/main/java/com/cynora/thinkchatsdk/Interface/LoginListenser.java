package com.cynora.thinkchatsdk.Interface;

/**
 * XMPP login events, called on the XmppManager's worker thread.
 */
public interface LoginListenser {
	/**
	 * Runs on the worker thread; views must be changed from the main thread.
	 */
	void onSuccess();

	/**
	 * 100007 when the server can't be reached, 100008 when the login is refused.
	 */
	void onFailed(int code, String msg);

	/**
	 * The same account logged in elsewhere.
	 */
	void onConflict();
}
