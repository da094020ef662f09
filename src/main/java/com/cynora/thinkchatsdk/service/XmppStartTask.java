/*
 * Waits about a second, then has the manager connect and call runTask on the running thread.
 */
package com.cynora.thinkchatsdk.service;

import android.util.Log;

final class XmppStartTask implements Runnable {
	final XmppManager manager;

	XmppStartTask(XmppManager xmppManager) {
		this.manager = xmppManager;
	}

	@Override
	public final void run() {
		try {
			// An interrupted sleep is ignored and connecting goes ahead.
			Thread.sleep(1000L);
		} catch (Exception e) {
		}
		Log.d("XmppManager", "开始连接");
		// connect to chat server
		manager.connect();
		manager.runTask();
	}

}
