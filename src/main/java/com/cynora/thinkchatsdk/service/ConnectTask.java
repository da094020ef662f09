/*
 * Opens a new XMPP connection for the manager unless it is already authenticated, then calls the
 * manager's runTask. If connecting fails, it starts the manager's reconnection thread instead and
 * reports the error to the login listener when one is set.
 */
package com.cynora.thinkchatsdk.service;

import android.util.Log;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

final class ConnectTask implements Runnable {
	final XmppManager manager;

	ConnectTask(XmppManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		Log.i("XmppManager", "ConnectTask.run()...");

		// The state is set before the check, so it shows as connecting on the
		// already-authenticated path too.
		manager.connectState = XmppManager.XMPP_CONNECT_STATE;
		if (!manager.isAuthenticated()) {
			ConnectionConfiguration config = new ConnectionConfiguration(
					manager.HOST, manager.port);
			config.setReconnectionAllowed(true);
			config.setSecurityMode(SecurityMode.required);
			config.setSASLAuthenticationEnabled(false);
			config.setCompressionEnabled(false);

			XMPPConnection connection = new XMPPConnection(config);
			// The manager gets the connection before connect() is called, so it holds it even when
			// connecting fails.
			manager.setConnection(connection);

			try {
				connection.connect();
				manager.runTask();
				Log.i("XmppManager", "XMPP connected successfully");
			} catch (XMPPException e) {
				Log.i("XmppManager", "XMPP connection failed " + e.getMessage(), e);
				// Reconnection starts before the listener hears of the failure.
				manager.startReconnectionThread();
				if (manager.loginListener != null) {
					manager.loginListener
							.onFailed(100007,
									e.getMessage());
				}

			}

		} else {
			Log.i("XmppManager", "XMPP connected already");
			manager.runTask();
		}
	}
}
