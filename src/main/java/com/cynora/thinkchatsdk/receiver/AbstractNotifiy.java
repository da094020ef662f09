/*
 * Base class for notifiers: the constructor keeps the given SnsService and looks up the system
 * NotificationManager from it, and subclasses reach both through the two getters.
 */
package com.cynora.thinkchatsdk.receiver;

import android.app.NotificationManager;
import android.content.Context;

import com.cynora.thinkchatsdk.service.SnsService;

/**
 * 类 <code>AbstractNotifiy</code>
 */
public abstract class AbstractNotifiy implements Notify {
    private SnsService service;
    private NotificationManager notificationManager;
    
	/**
	 * 构造函数
	 *
	 * @param service
	 */
	public AbstractNotifiy(SnsService service) {
		this.service = service;
		// The NOTIFICATION_SERVICE lookup returns a NotificationManager, so the cast holds; the
		// lookup is done once here and reused by subclasses.
		this.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 返回 notificationManager
	 *
	 * @return the notificationManager
	 */
	public NotificationManager getNotificationManager() {
		return notificationManager;
	}

	/**
	 * 返回 service
	 *
	 * @return the service
	 */
	public SnsService getService() {
		return service;
	}
    
}
