/*
 * Carries the text of a message, fixed once when the body is built.
 */
package com.cynora.thinkchatsdk.entity;

/**
 * 文本消息 (type 1).
 */
public class TextMessageBody extends MessageBody {
	private String content;

	public TextMessageBody(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
