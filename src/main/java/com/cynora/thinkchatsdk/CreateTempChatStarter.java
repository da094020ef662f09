/*
 * Starts CreateTempChatTask on a further thread and then ends. The task receives the name,
 * memberIds and listener from here, and it reaches the manager through this starter's
 * package-private manager field.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCGroupDetailListener;

/**
 * 创建临时对话的启动器线程
 */
final class CreateTempChatStarter extends Thread {
    final TCChatManager manager;
    private final TCGroupDetailListener listener;
    private final String name;
    private final String memberIds;

   CreateTempChatStarter(TCChatManager tcChatManager, String name, String memberIds, TCGroupDetailListener listener) {
        this.manager = tcChatManager;
        this.name = name;
        this.memberIds = memberIds;
        this.listener = listener;
    }

    @Override
    public final void run() {
        new CreateTempChatTask(this, this.name, this.memberIds, this.listener).start();
    }
}
