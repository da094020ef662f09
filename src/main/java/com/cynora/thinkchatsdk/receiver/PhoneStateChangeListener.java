package com.cynora.thinkchatsdk.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cynora.thinkchatsdk.service.XmppManager;

/**
 * Logs in again when the data connection comes back while the XMPP login is lost. Built on a
 * thread with a Looper.
 */
public class PhoneStateChangeListener extends PhoneStateListener {
	private final XmppManager xmppManager;

	public PhoneStateChangeListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		// Only a change to connected counts, and only while not logged in, so an active login is
		// never restarted from here.
		if (state == TelephonyManager.DATA_CONNECTED && !xmppManager.isAuthenticated()) {
			xmppManager.startReconnectionThread();
		}
	}
}
