/*
 * Runs a paged group search on a background thread. The run method checks the network, then hands
 * the keyword, page index and listener to chatManager.thinksdkInfo.searchGroup, and reports a
 * missing network or a ThinkchatException to the listener as a TCError.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCGroupListListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

/**
 * 搜索群组
 * 
 *
 */
final class GroupSearchTask extends Thread {

	final TCChatManager chatManager;// 方法管理器对象引用
	private final String keyword;
	private final int pageIndex;
	private final TCGroupListListener listener;

	/**
	 * 搜索群组构造器
	 * 
	 * @param chatManager
	 *            方法管理器对象引用
	 */
	GroupSearchTask(TCChatManager chatManager, String keyword, int pageIndex,
			TCGroupListListener listener) {
		this.chatManager = chatManager;
		this.keyword = keyword;
		this.pageIndex = pageIndex;
		this.listener = listener;
	}

	// 重写线程的执行方法
	@Override
	public final void run() {
		// Without a network no search is sent; the listener gets code 1000011.
		if (!TCChatManager.verifyNetwork(TCChatManager.mContext)) {
			TCError error = new TCError();
			error.errorCode = 1000011;
			error.errorMessage = "网络连接错误";
			if (listener != null) {
				listener.onError(error);
			}
		} else {
			try {
				// Results reach the listener through searchGroup, not from this thread.
				chatManager.thinksdkInfo.searchGroup(keyword,pageIndex,listener);
			} catch (ThinkchatException e) {
				// A ThinkchatException becomes code 1000010; with a null listener, errors are
				// dropped.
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
