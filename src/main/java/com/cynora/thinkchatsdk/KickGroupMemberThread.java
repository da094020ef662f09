/*
 * Removes a member from a group off the caller's thread. If the manager's network check passes, it
 * passes the group id, the member id and the listener to thinksdkInfo.kickGroupMenber. If the
 * check fails, or that call throws ThinkchatException, it reports a TCError to the listener
 * instead.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 删除群聊的成员的线程
 */
final class KickGroupMemberThread extends Thread {
    final TCChatManager manager;
    private final TCBaseListener listener;
    private final String groupId;
    /**
     * Id of the member to remove, passed unchanged to kickGroupMenber; it is not validated here.
     */
    private final String memberId;

    KickGroupMemberThread(TCChatManager tcChatManager, String groupId,
                          String memberId, TCBaseListener listener) {
        this.manager = tcChatManager;
        this.groupId = groupId;
        this.memberId = memberId;
        this.listener = listener;
    }

    /**
     * 踢出群成员
     */
    @Override
    public final void run() {
        // Created before the branch and used by whichever failure path runs.
        TCError error = new TCError();
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.kickGroupMenber(this.groupId, this.memberId, this.listener);
            } catch (ThinkchatException ex) {
                // Only ThinkchatException is caught, reported as code 1000010 with a timeout
                // message.
                error.errorCode = 1000010;
                error.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(error);
                }
            }
        } else {
            // A failed network check is reported as code 1000011 with a connection-error message,
            // and nothing is sent.
            error.errorCode = 1000011;
            error.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(error);
            }
        }
    }
}
