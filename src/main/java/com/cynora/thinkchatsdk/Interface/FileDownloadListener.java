package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCError;

/**
 * Progress and result of a download, called on the downloading thread.
 */
public interface FileDownloadListener {
	/**
	 * Runs on the downloading thread; views must be changed from the main thread.
	 */
	void onProgress(long loaded, long total);

	void doComplete(String filePath);

	void onError(TCError error);
}
