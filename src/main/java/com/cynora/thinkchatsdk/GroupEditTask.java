/*
 * Runs a group-profile edit on a background thread. The run method first checks the network
 * through TCChatManager's static context, then passes the stored arguments to
 * chatManager.thinksdkInfo.editGroup, and turns a missing network or a ThinkchatException into a
 * TCError for the listener.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

import java.util.HashMap;

/**
 * 编辑组件资料线程
 *
 */
final class GroupEditTask extends Thread {

	final TCChatManager chatManager;// 方法管理器对象引用
	private final String groupId;
	private final String groupName;
	private final String groupDescription;
	private final String groupLogo;
	private final HashMap attributes;
	private final TCBaseListener listener;

	/**
	 * 编辑组件资料线程构造器
	 * 
	 * @param chatManager
	 *            方法管理器对象引用
	 */
	GroupEditTask(TCChatManager chatManager, String groupId, String groupName,String groupDescription,String groupLogo,HashMap attributes, TCBaseListener listener) {
		// Every argument is stored unchanged in a final field for run to use; none is checked.
		this.chatManager = chatManager;
		this.groupId =groupId ;
		this.groupName = groupName;
		this.groupDescription = groupDescription;
		this.groupLogo = groupLogo;
		this.attributes = attributes;
		this.listener = listener;
	}

	// 重写线程的执行方法
	@Override
	public final void run() {
		// Without a network the edit is never sent and only onError is called, with code 1000011.
		if (!TCChatManager.verifyNetwork(TCChatManager.mContext)) {
			TCError error = new TCError();
			error.errorCode = 1000011;
			error.errorMessage = "网络连接错误";
			if (listener != null) {
				listener.onError(error);
			}
		} else {
			try {
				// The arguments are passed as id, name, logo, description, a different order from
				// the constructor's name, description, logo.
				chatManager.thinksdkInfo.editGroup(groupId, groupName, groupLogo, groupDescription, attributes, listener);
			} catch (ThinkchatException e) {
				// A ThinkchatException becomes a TCError with code 1000010; with a null listener,
				// errors are dropped.
				TCError error = new TCError();
				error.errorCode = 1000010;
				error.errorMessage = "网络连接超时";
				if (listener != null) {
					listener.onError(error);
				}
			}
		}
	}
}
