/*
 * Sets a group's message type off the caller's thread. After the manager's network check passes,
 * it calls thinksdkInfo.setMsgType with the group id, the type string and the listener. A failed
 * check, or a ThinkchatException from that call, is reported to the listener as a TCError.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 *设置群聊消息类型的线程
 */
final class SetGroupMsgTypeThread extends Thread {
    final TCChatManager manager;
    private final TCBaseListener listener;
    private final String groupId;
    /**
     * Passed as-is to setMsgType; which values are allowed is not checked here.
     */
    private final String msgType;

    SetGroupMsgTypeThread(TCChatManager tcChatManager, String groupId, String msgType, TCBaseListener listener) {
        this.manager = tcChatManager;
        this.groupId = groupId;
        this.msgType = msgType;
        this.listener = listener;
    }

    /**
     * 设置群聊消息类型
     */
    @Override
    public final void run() {
        // Created before the branch because either failure path fills and reports it.
        TCError error = new TCError();
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.setMsgType(this.groupId, this.msgType, this.listener);
            } catch (ThinkchatException ex) {
                // Only ThinkchatException is caught, becoming code 1000010 with a timeout message.
                error.errorCode = 1000010;
                error.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            }
        } else
            {
            // A failed network check becomes code 1000011 with a connection-error message; no
            // request is sent.
            error.errorCode = 1000011;
            error.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(error);
            }
            }

    }
}
