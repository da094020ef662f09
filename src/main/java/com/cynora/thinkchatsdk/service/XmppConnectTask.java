/*
 * Runs one login attempt and records the outcome in the manager's connectState and its login
 * listener. runTask is called on both the already-authenticated path and the success path.
 */
package com.cynora.thinkchatsdk.service;

import android.util.Log;

import org.jivesoftware.smack.XMPPException;

/**
 * Logs the connected XMPPConnection in, with the user, password and resource of the manager.
 */
final class XmppConnectTask implements Runnable {
	final XmppManager manager;

	XmppConnectTask(XmppManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		Log.i(XmppManager.LOGTAG, "XmppConnectTask.run()...");
		manager.connectState = XmppManager.XMPP_LOGINING_STATE;
		// When the connection is already authenticated, no login is sent and the listener is not
		// told. The state is marked logined and "xsauth" is saved.
		if (manager.isAuthenticated()) {
			manager.runTask();
			manager.connectState = XmppManager.XMPP_LOGINED_STATE;
			manager.saveXmppType("xsauth");
			return;
		}
		try {
			manager.getConnection().login(manager.getUsername(), manager.getPassword(), manager.XMPP_RESOURCE_NAME);
			manager.onLoginSuccess();
			manager.runTask();
			if (manager.loginListener != null) {
				manager.loginListener.onSuccess();
			}
		} catch (XMPPException e) {
			Log.i(XmppManager.LOGTAG, "XMPP login failed " + e.getMessage(), e);
			// String.valueOf guards against a null message. A message containing "401" marks an
			// auth error, but every failure still starts a reconnection thread and passes 100008
			// to the listener.
			if (String.valueOf(e.getMessage()).contains("401")) {
				manager.connectState = XmppManager.XMPP_AUTH_ERR;
			}
			manager.startReconnectionThread();
			if (manager.loginListener != null) {
				manager.loginListener.onFailed(100008, e.getMessage());
			}
		}
	}
}
