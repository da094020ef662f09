/*
 * Disconnects only when connected, then calls runTask whether or not a disconnect happened.
 */
package com.cynora.thinkchatsdk.service;

/**
 * Closes the XMPP connection.
 */
final class XmppTerminateTask implements Runnable {
	final XmppManager manager;

	XmppTerminateTask(XmppManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		if (manager.isConnected()) {
			manager.getConnection().disconnect();
		}
		manager.runTask();
	}
}
