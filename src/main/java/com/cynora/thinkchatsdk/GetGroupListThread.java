/*
 * Fetches the group list off the caller's thread. It calls thinksdkInfo.getGroupList with only the
 * listener once the manager's network check passes. A failed check, or a ThinkchatException from
 * that call, is reported to the listener as a TCError.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCGroupListListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 获取群列表的线程
 */
final class GetGroupListThread extends Thread {
    final TCChatManager manager;
    private final TCGroupListListener listener;

    GetGroupListThread(TCChatManager tcChatManager, TCGroupListListener listener) {
        this.manager = tcChatManager;
        this.listener = listener;
    }

    /**
     * 获取群组列表
     */
    @Override
    public final void run() {
        // No request is sent when the network check fails.
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.getGroupList(this.listener);
            } catch (ThinkchatException ex) {
                // Code 1000010 with a timeout message, raised only for ThinkchatException; other
                // exceptions are not caught here.
                TCError errorObj = new TCError();
                errorObj.errorCode = 1000010;
                errorObj.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(errorObj);
                }
            }
        } else {
            // Code 1000011 with a connection-error message for a failed network check; a null
            // listener receives nothing.
            TCError errorObj = new TCError();
            errorObj.errorCode = 1000011;
            errorObj.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(errorObj);
            }
        }
    }
}
