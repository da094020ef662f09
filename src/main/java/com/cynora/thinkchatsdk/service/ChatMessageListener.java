package com.cynora.thinkchatsdk.service;

import android.util.Log;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

/**
 * Forwards incoming chat messages to the message manager.
 */
final class ChatMessageListener implements MessageListener {
	final SNSMessageManager messageManager;

	ChatMessageListener(SNSMessageManager _messageManager) {
		this.messageManager = _messageManager;
	}

	@Override
	public final void processMessage(Chat chat, Message message) {

		// The sender is the participant address before the first "@"; an address without "@" is
		// used whole.
		String from = chat.getParticipant().split("@")[0];
		String content = message.getBody();
		// A message without a body, such as a typing notice, carries nothing to hand on.
		if (content == null) {
			return;
		}
		// Only "beautyas" is routed as a notification; everything else goes to the current target.
		if ("beautyas".equals(from)) {
			Log.e("content", content);
			SNSMessageManager.processNotification(content);
		} else {
			Log.e("content", content);
			messageManager.notityMessage(messageManager.target, content);
		}
	}
}
