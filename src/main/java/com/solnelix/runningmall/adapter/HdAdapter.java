/*
 * List adapter for activity ads: each row shows the ad's title and loads its image through
 * XZImageLoader, with loading and error placeholder pictures. The ListView does not handle the
 * clicks itself. Instead, each row's item_contentLayout forwards the clicked view and the row
 * position to the ListViewItemListener given at construction.
 */
package com.solnelix.runningmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.HdAdsBin;
import com.solnelix.runningmall.listener.ListViewItemListener;
import com.cynora.framework.XZImageLoader;

import java.util.List;

/**
 * 活动广告列表：图片和标题，点击条目时把item_contentLayout和位置交给listener
 */
public class HdAdapter extends BaseAdapter {
	private List<HdAdsBin> list;
	private XZImageLoader mImageLoader;
	private Context mContext;
	private ListViewItemListener listener;

	public HdAdapter(Context mContext, ListViewItemListener listener, List<HdAdsBin> list) {
		this.mContext = mContext;
		this.listener = listener;
		this.list = list;
		mImageLoader = new XZImageLoader(mContext, R.drawable.ico_loading, R.drawable.ico_error);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.item_hd, null);
		}
		HdAdsBin ads = list.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(ads.getTitle());
		mImageLoader.loadImage(mContext, (ImageView) convertView.findViewById(R.id.item_imageview), ads.getImage());
		// A new listener is set on every bind, so a recycled row reports its current position, not
		// the one it was first created for.
		convertView.findViewById(R.id.item_contentLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemBtnClick(v, position);
			}
		});
		return convertView;
	}
}
