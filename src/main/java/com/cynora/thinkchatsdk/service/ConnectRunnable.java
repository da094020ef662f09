/*
 * Lets the service's XMPP manager connect when this task is run.
 */
package com.cynora.thinkchatsdk.service;

final class ConnectRunnable implements Runnable {
	final SnsService service;

	ConnectRunnable(SnsService _service) {
		this.service = _service;
	}

	@Override
	public final void run() {
		service.getXmppManager().connect();
	}
}
