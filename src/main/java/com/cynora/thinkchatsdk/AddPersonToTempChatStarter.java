/*
 * Runs on its own thread only to start a second thread, AddPersonToTempChatTask, which adds a
 * person to a temporary chat; that task reaches the manager back through this starter object.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;

/**
 * 向临时对话中添加成员的启动器线程
 */
final class AddPersonToTempChatStarter extends Thread {
    private final TCBaseListener listener;
    private final String personId;
    private final String tempChatId;
    /**
     * Package-private so that the task can read the manager through its starter reference.
     */
    final TCChatManager manager;

    AddPersonToTempChatStarter(TCChatManager tcChatManager, String tempChatId, String personId, TCBaseListener listener) {
        this.manager = tcChatManager;
        this.tempChatId = tempChatId;
        this.personId = personId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The starter thread ends right after this start call; the request runs on the new task
        // thread.
        new AddPersonToTempChatTask(this, this.tempChatId, this.personId, this.listener).start();
    }
}
