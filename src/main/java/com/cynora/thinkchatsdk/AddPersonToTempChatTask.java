/*
 * Adds a person to a temporary chat, on the thread started by AddPersonToTempChatStarter. It first
 * runs the manager's network check, reaching the manager through the starter. If the check passes,
 * it calls thinksdkInfo.addPersonToTempChat with the ids and hands the listener on to that call.
 * Otherwise it reports a TCError to the listener.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 向临时对话中添加成员的线程
 */
final class AddPersonToTempChatTask extends Thread {
    private final TCBaseListener listener;
    private final String personId;
    private final String tempChatId;
    final AddPersonToTempChatStarter starter;

    AddPersonToTempChatTask(AddPersonToTempChatStarter addPersonToTempChatStarter, String tempChatId, String personId, TCBaseListener listener) {
        this.starter = addPersonToTempChatStarter;
        this.tempChatId = tempChatId;
        this.personId = personId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Only one of the two failure paths can run, so a single error object serves both.
        TCError errorObj = new TCError();
        if (this.starter.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.starter.manager.thinksdkInfo.addPersonToTempChat(this.tempChatId, this.personId, this.listener);
            } catch (ThinkchatException ex) {
                // Only ThinkchatException is caught; it becomes code 1000010 with a timeout
                // message, and other exceptions leave run uncaught.
                errorObj.errorCode = 1000010;
                errorObj.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(errorObj);
                }
            }
        } else {
            // A failed network check becomes code 1000011 with a connection-error message, and no
            // request is made.
            errorObj.errorCode = 1000011;
            errorObj.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(errorObj);
            }
        }
    }
}
