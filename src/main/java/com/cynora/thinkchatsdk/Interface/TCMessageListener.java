package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.entity.TCMessage;

/**
 * Result of sending a message: the server's copy, or the message that failed with its error.
 */
public interface TCMessageListener extends TCBaseListener {
	/**
	 * Implementors also handle the inherited doComplete and onError without a message.
	 */
	void doComplete(TCMessage message);

	void onError(TCMessage message, TCError error);
}
