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
	/** false when the rows' images are not all shown; the list then redraws once scrolling stops. */
	protected boolean mIdleState = true;

	public XZBaseAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mImageLoader = new XZImageLoader(context);
	}

	public boolean getIdleState() {
		return mIdleState;
	}
}
