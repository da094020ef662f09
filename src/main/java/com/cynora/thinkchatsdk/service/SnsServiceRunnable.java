/*
 * Lets the service's connect-and-login step be run by any thread or executor.
 */
package com.cynora.thinkchatsdk.service;

final class SnsServiceRunnable implements Runnable {
	final SnsService service;

	SnsServiceRunnable(SnsService _service) {
		this.service = _service;
	}

	@Override
	public final void run() {
		// 连接并登录到XMPP服务器
		service.connectAndLogin();
	}
}
