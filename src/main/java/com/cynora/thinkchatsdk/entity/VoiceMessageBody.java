package com.cynora.thinkchatsdk.entity;

/**
 * 语音消息 (type 3): a local file path before sending, the server's url after; length in seconds.
 */
public class VoiceMessageBody extends MessageBody {
	private String voiceUrl;
	private int voiceTime;

	/**
	 * Both values are fixed here, because this body has no setters.
	 */
	public VoiceMessageBody(String voiceUrl, int voiceTime) {
		this.voiceUrl = voiceUrl;
		this.voiceTime = voiceTime;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public int getVoiceTime() {
		return voiceTime;
	}
}
