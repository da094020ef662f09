/*
 * Sets a temporary chat's message type off the caller's thread. If the manager's network check
 * passes, thinksdkInfo.setTempChatMsgType receives the chat id, the type string and the listener.
 * Otherwise, or on a ThinkchatException from that call, a TCError is reported to the listener.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 设置临时对话消息类型的线程
 */
final class SetTempChatMsgTypeThread extends Thread {
    private final TCBaseListener listener;
    /**
     * Type string handed unchanged to setTempChatMsgType; no value check happens here.
     */
    private final String msgType;
    private final String tempChatId;
    final TCChatManager manager;

    SetTempChatMsgTypeThread(TCChatManager tcChatManager, String tempChatId, String msgType, TCBaseListener listener) {
        this.manager = tcChatManager;
        this.tempChatId = tempChatId;
        this.msgType = msgType;
        this.listener = listener;
    }
    @Override
    public final void run() {
        // Shared by both failure branches, since at most one runs.
        TCError error = new TCError();
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.setTempChatMsgType(this.tempChatId, this.msgType, this.listener);
            } catch (ThinkchatException ex) {
                // ThinkchatException maps to code 1000010 with a timeout message; other exceptions
                // are not caught.
                error.errorCode = 1000010;
                error.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            }
        } else {
            // A failed network check maps to code 1000011 with a connection-error message; a null
            // listener gets no report.
            error.errorCode = 1000011;
            error.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(error);
            }
        }
    }
    }
