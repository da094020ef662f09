package com.cynora.thinkchatsdk.service;

import com.cynora.thinkchatsdk.DB.TCDBHelper;
import com.cynora.thinkchatsdk.DB.TCNotifyTable;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;
import com.cynora.thinkchatsdk.receiver.Notify;

import java.util.UUID;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;

/**
 * Listens to each chat that another account opens and stores what it pushes: chat messages
 * through TCChatManager.addSession, notifications in TCNotifyTable, then hands them to the
 * listeners set on TCChatManager. Runs on Smack's listener thread.
 */
public class SNSMessageManager implements ChatManagerListener {
	final XmppManager xmppManager;
	Notify target;

	public SNSMessageManager(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		// Chats opened from this side get no listener. Only chats the other account starts are
		// stored here.
		if (!createdLocally) {
			chat.addMessageListener(new ChatMessageListener(this));
		}
	}

	static void processNotification(String content) {
		TCChatManager manager = TCChatManager.getInstance();
		TCNotifyVo notify = new TCNotifyVo(content);
		// A fresh random id each time, so the same push delivered twice is stored as two
		// notifications.
		notify.setNotifyID(UUID.randomUUID().toString());
		// Stored before the listener is told, so the notification is already in the table when
		// onNotify runs.
		new TCNotifyTable(TCDBHelper.getInstance(manager.getContext()).getWritableDatabase()).insert(notify);
		if (manager.getNotifyListenser() != null) {
			manager.getNotifyListenser().onNotify(notify);
		}
	}

	void notityMessage(Notify target, String content) {
		TCChatManager manager = TCChatManager.getInstance();
		TCMessage message = new TCMessage(content);
		// The session is updated before onMessage, for the same reason.
		manager.addSession(message);
		if (manager.getMessageListenser() != null) {
			manager.getMessageListenser().onMessage(message);
		}
	}
}
