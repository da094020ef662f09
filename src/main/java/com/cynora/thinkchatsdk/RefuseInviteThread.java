/*
 * Declines a group invitation off the caller's thread. If the manager's network check passes, it
 * calls thinksdkInfo.refuseInvite with the group id and hands the listener on to that call.
 * Otherwise, or when that call throws ThinkchatException, it reports a TCError to the listener.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 拒绝邀请的线程
 */
final class RefuseInviteThread extends Thread {
    final TCChatManager manager;
    private final TCBaseListener listener;
    private final String groupId;

    RefuseInviteThread(TCChatManager tcChatManager, String groupId, TCBaseListener listener) {
        this.manager = tcChatManager;
        this.groupId = groupId;
        this.listener = listener;
    }

   @Override
   public final void run() {
        // One object serves whichever failure branch runs.
        TCError error = new TCError();
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.refuseInvite(this.groupId, this.listener);
            } catch (ThinkchatException ex) {
                // ThinkchatException becomes code 1000010 with a timeout message.
                error.errorCode = 1000010;
                error.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            }
        } else {
            // A failed network check becomes code 1000011 with a connection-error message, and no
            // request is made; with a null listener nothing is reported.
            error.errorCode = 1000011;
            error.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(error);
            }
        }
    }
}
