/*
 * A BaseAdapter base that builds a context, a LayoutInflater and a fresh XZImageLoader for each
 * adapter. The loader is made without loading or error images, so subclasses get both resources as
 * 0.
 */
package com.cynora.framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 适配器基类：提供 Context、LayoutInflater 和图片加载器
 */
public abstract class XZBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected XZImageLoader mImageLoader;

	public XZBaseAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mImageLoader = new XZImageLoader(context);
	}

	/**
	 * 图片是否都已显示（false 时列表停止滚动后刷新）。XZImageLoader 加载完即显示到行上，所以总为 true
	 */
	public boolean getIdleState() {
		return true;
	}
}
