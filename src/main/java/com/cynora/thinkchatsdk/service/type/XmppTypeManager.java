package com.cynora.thinkchatsdk.service.type;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last XMPP connection state ("xsstart", "xsauth", "xsreauth", "xsstop") in the
 * preferences "xmpp_type" under "type".
 */
public class XmppTypeManager {
	private final SharedPreferences preferences;

	public XmppTypeManager(Context context) {
		preferences = context.getSharedPreferences("xmpp_type", Context.MODE_PRIVATE);
	}

	public void saveXmppType(String type) {
		// apply() writes to disk in the background, but a read right after still sees the new
		// value.
		preferences.edit().putString("type", type).apply();
	}
}
