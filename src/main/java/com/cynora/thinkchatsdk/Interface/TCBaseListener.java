package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCError;

/**
 * Result of a server call. Both methods are called on the worker thread of the call.
 */
public interface TCBaseListener {
	/**
	 * Completion for calls that return no data.
	 */
	void doComplete();

	void onError(TCError error);
}
