package com.solnelix.runningmall.datepicker.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based adapter. Implementations may reuse convertView when it is not null. getItem and
 * getEmptyItem may return null.
 */
public interface WheelViewAdapter {
	/**
	 * 获取项目数
	 * @return the items count
	 */
	public int getItemsCount();

	
	/**
	 * 将返回一个新视图
	 * @param index	所需的项目视图索引数
	 * @param convertView	视图的旧视图，可以为空
	 * @param parent	返回视图的父视图
	 * @return the wheel item text or null
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 将返回一个新的空的项目。
	 * @param convertView 	视图的旧视图，可能是null
	 * @param parent 		该视图的父视图
	 * @return the empty wheel item view or null
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * 注册一个DataSetObserver开始接收有关更新的通知。
	 * @param observer the object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * 注销一个DataSetObserver
	 * @param observer the object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
