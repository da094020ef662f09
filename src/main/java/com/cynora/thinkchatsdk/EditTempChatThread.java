/*
 * Renames a temporary chat off the caller's thread. It checks the network through the manager,
 * then passes the chat id, the new name and the listener to thinksdkInfo.editTempChat. If the
 * check fails, or that call throws ThinkchatException, a TCError goes to the listener instead.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 修改临时对话信息的线程
 */
final class EditTempChatThread extends Thread {
    final TCChatManager manager;
    private final TCBaseListener listener;
    private final String tempChatId;
    /**
     * The new name, passed as-is to editTempChat; it is not checked for null or empty here.
     */
    private final String name;

    EditTempChatThread(TCChatManager tcChatManager, String tempChatId, String name, TCBaseListener listener) {
        this.manager = tcChatManager;
        this.tempChatId = tempChatId;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // One object serves whichever failure branch runs.
        TCError error = new TCError();
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.editTempChat(this.tempChatId, this.name, this.listener);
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
            // A failed network check becomes code 1000011 with a connection-error message, and no
            // request is sent.
            error.errorCode = 1000011;
            error.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(error);
            }
        }
    }
}
