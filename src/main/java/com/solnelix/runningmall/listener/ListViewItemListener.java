package com.solnelix.runningmall.listener;

import android.view.View;

/**
 * Callback for buttons inside list rows, passing the row position to the host.
 */
public interface ListViewItemListener {

	/**
	 * 条目中的按钮被点击时的回调
	 * 
	 * @param view
	 * @param pos
	 *            当前条目的位置
	 */
	public void onItemBtnClick(View view, int pos);
	
	/**
	 * 条目中的按钮被长按时的回调
	 * 
	 * @param view
	 * @param pos
	 *            当前条目的位置
	 */
	public void onItemBtnLongClick(View view, int pos);
}
