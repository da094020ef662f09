package com.solnelix.runningmall.datepicker.wheelview;

/**
 * Text-based adapter. getItem may return null, and getMaximumLength gives the longest item text.
 */
public interface WheelAdapter {
	/**
	 * 获取项目的个数
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * 提供一个项目数据
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

	/**
	 * 项目文本的最大长度
	 * @return the maximum length of wheel item text
	 */
	public int getMaximumLength();
}
