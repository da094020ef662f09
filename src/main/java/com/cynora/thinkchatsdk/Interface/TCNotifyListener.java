package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCNotifyVo;

/**
 * Receives each notification pushed by the server, after it is stored.
 */
public interface TCNotifyListener {
	/**
	 * The notification is stored first, so reading the stored notifications here includes it.
	 */
	void onNotify(TCNotifyVo notify);
}
