/*
 * Starts GetTempChatDetailTask on a further thread and ends. The task gets the chat id and the
 * detail listener from here, and it reaches the manager through this starter's package-private
 * manager field.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCGroupDetailListener;

/**
 * 获取临时对话信息的启动器线程
 */
final class GetTempChatDetailStarter extends Thread {
    final TCChatManager manager;
    private final TCGroupDetailListener listener;
    private final String tempChatId;

    GetTempChatDetailStarter(TCChatManager tcChatManager, String tempChatId, TCGroupDetailListener listener) {
        this.manager = tcChatManager;
        this.tempChatId = tempChatId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // This thread finishes once the task is started; the fetch runs on the task thread.
        new GetTempChatDetailTask(this, this.tempChatId, this.listener).start();
    }
}
