package com.cynora.thinkchatsdk.service;

import android.util.Log;

import com.cynora.thinkchatsdk.Interface.LoginListenser;

import org.jivesoftware.smack.ConnectionListener;

/**
 * Reconnects a closed XMPP connection, and tells the login listener (which may be null) when the
 * same account logged in elsewhere.
 */
final class PersistentConnectionListener implements ConnectionListener {
	final XmppManager manager;
	final LoginListenser listener;

	PersistentConnectionListener(XmppManager manager, LoginListenser listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void connectionClosed() {
		Log.d(XmppManager.LOGTAG, "connectionClosed()...");
		manager.startReconnectionThread();
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Log.d(XmppManager.LOGTAG, "connectionClosedOnError()...", e);
		if (String.valueOf(e.getMessage()).contains("conflict")) {
			if (listener != null) {
				listener.onConflict();
			}
		} else {
			manager.startReconnectionThread();
		}
	}

	@Override
	public void reconnectingIn(int seconds) {
		Log.d(XmppManager.LOGTAG, "reconnectingIn() " + seconds);
	}

	@Override
	public void reconnectionFailed(Exception e) {
		Log.d(XmppManager.LOGTAG, "reconnectionFailed()...", e);
	}

	@Override
	public void reconnectionSuccessful() {
		Log.d(XmppManager.LOGTAG, "reconnectionSuccessful()...");
	}
}
