package com.cynora.thinkchatsdk.service;

import android.util.Log;

import com.cynora.thinkchatsdk.Interface.LoginListenser;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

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
		// A close without an error also starts the reconnection thread.
		manager.startReconnectionThread();
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Log.d(XmppManager.LOGTAG, "connectionClosedOnError()...", e);
		// Smack keeps a stream error's condition in its StreamError (the message is null). Smack
		// 3.2.1 names it after the error's last child, so a conflict followed by a <text> reads "text".
		StreamError error = e instanceof XMPPException ? ((XMPPException) e).getStreamError() : null;
		// A conflict is reported instead of reconnected. With no listener, nothing happens at all,
		// and the connection stays closed.
		if (error != null && "conflict".equals(error.getCode())) {
			if (listener != null) {
				listener.onConflict();
			}
		} else {
			// Any other error reconnects, including one that is not an XMPPException or carries no
			// stream error.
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
