/*
 * Agrees to a user's request to join a group on its own thread, so the network call stays off the
 * caller's thread. run first checks connectivity with the manager's static context, then hands
 * groupId, userId and the listener to thinksdkInfo.agreeAddGroup; run itself reports no success.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * @see TCChatManager
 * 应允添加群组的线程
 */
final class AgreeAddGroupTask extends Thread {
	/** TCChatManager引用 **/
	final TCChatManager chatManager;
	/** 群组ID **/
	private final String groupId;
	/** 申请者ID **/
	private final String userId;
	/** 事件监听器 **/
	private final TCBaseListener listener;
	
	AgreeAddGroupTask(final TCChatManager chatManager, String groupId, String userId, TCBaseListener listener) {
		this.chatManager = chatManager;
		this.groupId = groupId;
		this.userId = userId;
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (TCChatManager.verifyNetwork(TCChatManager.mContext)) {
			try {
				chatManager.thinksdkInfo.agreeAddGroup(groupId,userId, listener);
			} catch (ThinkchatException e) {
				// A ThinkchatException is reported as code 1000010 and no network as 1000011; with
				// a null listener either error is dropped.
				TCError error = new TCError();
				error.errorCode = 1000010;
				error.errorMessage = "网络连接超时";
				if(listener!=null){
					listener.onError(error);
				}
			}
		} else {
			TCError error = new TCError();
			error.errorCode = 1000011;
			error.errorMessage = "网络连接错误";
			if(listener!=null){
				listener.onError(error);
			}
		}
	}
}
