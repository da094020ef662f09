/*
 * Deletes a group off the caller's thread. If the manager's network check passes,
 * thinksdkInfo.deleteGroup receives the group id and the listener; otherwise, or when that call
 * throws ThinkchatException, a TCError is sent to the listener.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 删除群的线程
 */
final class DeleteGroupThread extends Thread {
    final TCChatManager manager;
    private final TCBaseListener listener;
    private final String groupId;

    DeleteGroupThread(TCChatManager tcChatManager, String groupId, TCBaseListener listener) {
        this.manager = tcChatManager;
        this.groupId = groupId;
        this.listener = listener;
    }

    /**
     * 删除群聊
     */
    @Override
    public final void run() {
        // One object is shared by both failure branches, since at most one of them runs.
        TCError error = new TCError();
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.deleteGroup(this.groupId, this.listener);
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
            // A failed network check maps to code 1000011 with a connection-error message; no
            // request is made.
            error.errorCode = 1000011;
            error.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(error);
            }
        }
    }
}
