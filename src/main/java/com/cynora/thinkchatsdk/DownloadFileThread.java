/*
 * Downloads a file from fileUrl to savePath on its own thread by calling
 * SocketHttpRequester.downloadFile with the manager's static context, and the listener is handed
 * on to that call. A failure surfacing here is reported to the listener.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.FileDownloadListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.SocketHttpRequester;

/**
 * 下载文件的线程
 */
final class DownloadFileThread extends Thread {
    private final String fileUrl;
    final TCChatManager manager;
    private final FileDownloadListener listener;
    private final String savePath;

    DownloadFileThread(TCChatManager tcChatManager, String fileUrl, String savePath, FileDownloadListener listener) {
        this.manager = tcChatManager;
        this.fileUrl = fileUrl;
        this.savePath = savePath;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Unlike the other request threads, there is no network check first; any Exception,
        // checked or unchecked, becomes code 1000012 with a download-failed message.
        try {
            SocketHttpRequester.downloadFile(TCChatManager.mContext, this.fileUrl, this.savePath, this.listener);
        } catch (Exception e) {
            TCError err = new TCError();
            err.errorCode = 1000012;
            err.errorMessage = "文件下载失败";
            this.listener.onError(err);
        }
    }
}
