/*
 * Fetches a temporary chat's details, on the thread started by GetTempChatDetailStarter. It runs
 * the manager's network check through the starter, then calls thinksdkInfo.getTempChatDetail with
 * the chat id and hands the listener on to that call. A failed check, or a ThinkchatException from
 * that call, is reported to the listener as a TCError.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCGroupDetailListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 获取临时对话信息的线程
 */
final class GetTempChatDetailTask extends Thread {
    private final TCGroupDetailListener listener;
    /**
     * Kept only to reach the manager; the starter's own fields are not read.
     */
    final GetTempChatDetailStarter starter;
    private final String tempChatId;

    GetTempChatDetailTask(GetTempChatDetailStarter getTempChatDetailStarter, String tempChatId, TCGroupDetailListener listener) {
        this.starter = getTempChatDetailStarter;
        this.tempChatId = tempChatId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // One object shared by both failure paths, since at most one runs.
        TCError error = new TCError();
        if (this.starter.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.starter.manager.thinksdkInfo.getTempChatDetail(this.tempChatId, this.listener);
            } catch (ThinkchatException ex) {
                // ThinkchatException becomes code 1000010 with a timeout message; other exceptions
                // are not caught.
                error.errorCode = 1000010;
                error.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            }
        } else {
            // A failed network check becomes code 1000011 with a connection-error message; a null
            // listener means no report.
            error.errorCode = 1000011;
            error.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(error);
            }
        }
    }
}
