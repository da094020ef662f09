/*
 * Fetches a group's details off the caller's thread. If the manager's network check passes, it
 * calls thinksdkInfo.getGroupDetail with the group id and the detail listener, which is handed on
 * to that call. Otherwise, or on a ThinkchatException, it reports a TCError to the listener.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCGroupDetailListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 获取群详情的线程
 */
final class GetGroupDetailThread extends Thread {
    final TCChatManager manager;
    private final TCGroupDetailListener listener;
    private final String groupId;

    GetGroupDetailThread(TCChatManager tcChatManager, String groupId, TCGroupDetailListener listener) {
        this.manager = tcChatManager;
        this.groupId = groupId;
        this.listener = listener;
    }

    /**
     * 获取群详情
     */
    @Override
    public final void run() {
        // Checking first means no request is made when the check fails.
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.getGroupDetail(this.groupId, this.listener);
            } catch (ThinkchatException ex) {
                // ThinkchatException becomes code 1000010 with a timeout message; with a null
                // listener the failure is silently dropped.
                TCError errorObj = new TCError();
                errorObj.errorCode = 1000010;
                errorObj.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(errorObj);
                }
            }
        } else {
            // A failed network check becomes code 1000011 with a connection-error message.
            TCError errorObj = new TCError();
            errorObj.errorCode = 1000011;
            errorObj.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(errorObj);
            }
        }
    }
}
