/*
 * A plain holder: each setter stores its value and each getter returns it unchanged, with no
 * checks.
 */
package com.cynora.thinkchatsdk.entity;

/**
 * 视频消息 (type 6): the video's url (setVideoUrl, read back as the file to upload by getFileUrl),
 * its thumbnail and length.
 */
public class VideoMessageBody extends MessageBody {
	private String videoUrl = "";
	private String videoThumbUrl = "";
	/**
	 * Starts at 0; no unit is applied here.
	 */
	private long videoLen;
	/**
	 * The thumbnail width and height are kept as text and read "0", not "", when never set.
	 */
	private String thumbWidth = "0";
	private String thumbHeight = "0";

	public String getFileUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoThumbUrl() {
		return videoThumbUrl;
	}

	public void setVideoThumbUrl(String videoThumbUrl) {
		this.videoThumbUrl = videoThumbUrl;
	}

	public long getVideoLen() {
		return videoLen;
	}

	public void setVideoLen(long videoLen) {
		this.videoLen = videoLen;
	}

	public String getThumbWidth() {
		return thumbWidth;
	}

	public void setThumbWidth(String thumbWidth) {
		this.thumbWidth = thumbWidth;
	}

	public String getThumbHeight() {
		return thumbHeight;
	}

	public void setThumbHeight(String thumbHeight) {
		this.thumbHeight = thumbHeight;
	}
}
