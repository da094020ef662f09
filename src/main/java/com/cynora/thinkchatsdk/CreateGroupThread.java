/*
 * Creates a group off the caller's thread. It checks the network through the manager, then passes
 * the name, icon, description, option map and listener to thinksdkInfo.createGroup. If the check
 * fails, or that call throws ThinkchatException, it reports a TCError to the listener instead.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

import java.util.HashMap;

/**
 * 创建群聊的线程
 */
final class CreateGroupThread extends Thread {
    private final String groupIcon;
    /**
     * Raw HashMap of extra options, passed unchanged to createGroup; this class never reads or
     * checks its entries.
     */
    private final HashMap groupOptions;
    private final String groupDescription;
    private final TCBaseListener listener;
    final TCChatManager manager;
    private final String groupName;

    CreateGroupThread(TCChatManager tcChatManager, String groupName, String groupIcon, String groupDescription, HashMap groupOptions, TCBaseListener listener) {
        this.manager = tcChatManager;
        this.groupName = groupName;
        this.groupIcon = groupIcon;
        this.groupDescription = groupDescription;
        this.groupOptions = groupOptions;
        this.listener = listener;
    }

    /**
     * 创建群聊
     */
    @Override
    public final void run() {
        // The network is checked before any request, so a failed check sends nothing.
        if (this.manager.verifyNetwork(TCChatManager.mContext)) {
            try {
                this.manager.thinksdkInfo.createGroup(this.groupName, this.groupIcon, this.groupDescription, this.groupOptions, this.listener);
            } catch (ThinkchatException ex) {
                // ThinkchatException maps to code 1000010 with a timeout message; other exceptions
                // are not caught here.
                TCError errorObj = new TCError();
                errorObj.errorCode = 1000010;
                errorObj.errorMessage = "网络连接超时";
                if (this.listener != null) {
                    this.listener.onError(errorObj);
                }
            }
        } else {
            // A failed network check maps to code 1000011 with a connection-error message; a null
            // listener means no report.
            TCError errorObj = new TCError();
            errorObj.errorCode = 1000011;
            errorObj.errorMessage = "网络连接错误";
            if (this.listener != null) {
                this.listener.onError(errorObj);
            }
        }
    }
}
