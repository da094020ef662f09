/*
 * Accepts a group invitation off the caller's thread. If the manager's network check passes, it
 * calls thinksdkInfo.agreeInvite with the group id and hands the listener on to that call;
 * otherwise it reports an error object to the listener.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 同意邀请的线程
 */
final class AgreeInviteThread extends Thread {
    private final TCBaseListener listener;
    private final String groupId;
    final TCChatManager manager;

    AgreeInviteThread(TCChatManager tcChatManager, String groupId, TCBaseListener listener) {
        this.manager = tcChatManager;
        this.groupId = groupId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.agreeInvite(this.groupId, this.listener);
            } catch (ThinkchatException ex) {
                // A ThinkchatException becomes code 1000010 with a timeout message; with a null
                // listener the failure is dropped without any report.
                TCError errorObj = new TCError();
                errorObj.errorCode = 1000010;
                errorObj.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(errorObj);
                }
            }
        } else {
            // A failed network check becomes code 1000011 with a connection-error message; no
            // request is attempted.
            TCError errorObj = new TCError();
            errorObj.errorCode = 1000011;
            errorObj.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(errorObj);
            }
        }
    }
}
