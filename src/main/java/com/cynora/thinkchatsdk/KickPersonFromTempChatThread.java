/*
 * Removes a person from a temporary chat off the caller's thread. It calls
 * thinksdkInfo.kickPersonFromTempChat with the chat id, the person id and the listener once the
 * manager's network check passes. A failed check, or a ThinkchatException from that call, goes to
 * the listener as a TCError.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 将成员从临时对话中踢出的线程
 */
final class KickPersonFromTempChatThread extends Thread {
    private final TCBaseListener listener;
    /**
     * Id of the person to remove, passed as-is; it is not checked for null or empty here.
     */
    private final String personId;
    private final String tempChatId;
    final TCChatManager manager;

    KickPersonFromTempChatThread(TCChatManager tcChatManager, String tempChatId, String personId, TCBaseListener listener) {
        this.manager = tcChatManager;
        this.tempChatId = tempChatId;
        this.personId = personId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Shared by both failure branches, since only one of them can run.
        TCError error = new TCError();
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.kickPersonFromTempChat(this.tempChatId, this.personId, this.listener);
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
            // A failed network check maps to code 1000011 with a connection-error message; a null
            // listener receives nothing.
            error.errorCode = 1000011;
            error.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(error);
            }
        }
    }
}
