package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCGroup;

/**
 * Receives one group or temporary chat, or null when the server sent none.
 */
public interface TCGroupDetailListener extends TCBaseListener {
	/**
	 * group may be null; check it before use.
	 */
	void doComplete(TCGroup group);
}
