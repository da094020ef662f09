/*
 * Fetches one page of a group's member list off the caller's thread. If the manager's network
 * check passes, it calls thinksdkInfo.getMenberList with the group id, the page and the listener.
 * A failed check, or a ThinkchatException from that call, is reported to the listener as a
 * TCError.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCMenberListListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 获取群成员列表
 */
final class GetMemberListThread extends Thread {
    final TCChatManager manager;
    private final TCMenberListListener listener;
    /**
     * Page number passed as-is to getMenberList; no bound is enforced here, so 0 or a negative
     * value reaches that call unchanged.
     */
    private final int page;
    private final String groupId;

    GetMemberListThread(TCChatManager tcChatManager, String groupId, int page, TCMenberListListener listener) {
        this.manager = tcChatManager;
        this.groupId = groupId;
        this.page = page;
        this.listener = listener;
    }

    /**
     * 获取群成员列表
     */
    @Override
    public final void run() {
        // Built before the branch because either failure path fills and reports it.
        TCError error = new TCError();
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.getMenberList(this.groupId, this.page, this.listener);
            } catch (ThinkchatException ex) {
                // ThinkchatException maps to code 1000010 with a timeout message.
                error.errorCode = 1000010;
                error.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            }
        } else {
            // A failed network check maps to code 1000011 with a connection-error message, and no
            // request is made.
            error.errorCode = 1000011;
            error.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(error);
            }
        }
    }
}
