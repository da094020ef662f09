/*
 * Leaves a temporary chat off the caller's thread. thinksdkInfo.exitTempChat receives the chat id
 * and the listener after the manager's network check passes. A failed check, or a
 * ThinkchatException from that call, is reported to the listener as a TCError.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 退出临时对话的线程
 */
final class ExitTempChatThread extends Thread {
    final TCChatManager manager;
    private final TCBaseListener listener;
    private final String tempChatId;

    ExitTempChatThread(TCChatManager tcChatManager, String tempChatId, TCBaseListener listener) {
        this.manager = tcChatManager;
        this.tempChatId = tempChatId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Shared by both failure branches, since at most one runs.
        TCError error = new TCError();
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.exitTempChat(this.tempChatId, this.listener);
            } catch (ThinkchatException ex) {
                // ThinkchatException maps to code 1000010 with a timeout message; other exceptions
                // end the thread uncaught.
                error.errorCode = 1000010;
                error.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            }
        } else {
            // A failed network check maps to code 1000011 with a connection-error message, and no
            // request is made.
            error.errorCode = 1000011;
            error.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(error);
            }
        }
    }
}
