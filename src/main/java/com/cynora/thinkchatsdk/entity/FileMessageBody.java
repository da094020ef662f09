package com.cynora.thinkchatsdk.entity;

/**
 * 文件消息 (type 5): the url is the local file to upload before sending, and stays so after.
 */
public class FileMessageBody extends MessageBody {
	/**
	 * Strings default to empty and the length to 0 until set.
	 */
	private String fileName = "";
	private long fileLen;
	private String fileUrl = "";

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileLen() {
		return fileLen;
	}

	public void setFileLen(long fileLen) {
		this.fileLen = fileLen;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	/**
	 * The local file path before sending; after sending the url stays as it was.
	 */
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
