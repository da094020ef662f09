package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCMessage;

/**
 * Receives each chat message pushed by the server, after it is stored.
 */
public interface TCNotifyMessageListener {
	/**
	 * The message is stored first, so message queries made here include it.
	 */
	void onMessage(TCMessage message);
}
