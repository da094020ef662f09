/*
 * Creates a temporary chat, on the thread started by CreateTempChatStarter. After the manager's
 * network check, reached through the starter, it calls thinksdkInfo.createTempChat with the name
 * and member ids, and the listener is handed on to that call. On a failed check or a
 * ThinkchatException, it builds a TCError and reports it to the listener.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCGroupDetailListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 创建临时对话的线程
 */
final class CreateTempChatTask extends Thread {
    private final TCGroupDetailListener listener;
    private final String name;
    /**
     * A single String handed unchanged to createTempChat; its format is not checked here.
     */
    private final String memberIds;
    final CreateTempChatStarter starter;

    CreateTempChatTask(CreateTempChatStarter createTempChatStarter, String name, String memberIds, TCGroupDetailListener listener) {
        this.starter = createTempChatStarter;
        this.name = name;
        this.memberIds = memberIds;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Created before the branch because either failure path fills and reports it.
        TCError errorObj = new TCError();
        if (this.starter.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.starter.manager.thinksdkInfo.createTempChat(this.name, this.memberIds, this.listener);
            } catch (ThinkchatException ex) {
                // Code 1000010 carries a timeout message and comes only from a ThinkchatException.
                errorObj.errorCode = 1000010;
                errorObj.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(errorObj);
                }
            }
        } else {
            // Code 1000011 carries a connection-error message for a failed network check.
            errorObj.errorCode = 1000011;
            errorObj.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(errorObj);
            }
        }
    }
}
