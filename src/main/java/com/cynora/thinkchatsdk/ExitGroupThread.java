/*
 * Leaves a group off the caller's thread. If the manager's network check passes, it calls
 * thinksdkInfo.exitGroup with the group id and hands the listener on to that call. On a failed
 * check or a ThinkchatException, it reports a TCError to the listener.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 退出群聊的线程
 */
final class ExitGroupThread extends Thread {
    final TCChatManager manager;
    private final TCBaseListener listener;
    private final String groupId;

    ExitGroupThread(TCChatManager tcChatManager, String groupId, TCBaseListener listener) {
        this.manager = tcChatManager;
        this.groupId = groupId;
        this.listener = listener;
    }

    /**
     * 退出群聊
     */
    @Override
    public final void run() {
        // Created once before the branch; only one failure path can use it.
        TCError error = new TCError();
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.exitGroup(this.groupId, this.listener);
            } catch (ThinkchatException ex) {
                // Code 1000010 with a timeout message is reported only when exitGroup throws
                // ThinkchatException.
                error.errorCode = 1000010;
                error.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            }
        } else {
            // Code 1000011 with a connection-error message is reported when the network check
            // fails; a null listener gets nothing.
            error.errorCode = 1000011;
            error.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(error);
            }
        }
    }
}
