/*
 * Binds a list of ShopGoodsBin items to shop rows showing name, price and cover image, reusing
 * each inflated row through a ViewHolder kept in its tag. The add view and the whole row both
 * forward taps to the ListViewItemListener with the row position. The constructor builds an image
 * loader with loading and error drawables and works out a quarter-screen width.
 */
package com.solnelix.runningmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.ShopGoodsBin;
import com.solnelix.runningmall.global.ScreenUtils;
import com.solnelix.runningmall.listener.ListViewItemListener;
import com.solnelix.runningmall.net.FeatureFunction;
import com.cynora.framework.XZImageLoader;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {

	private Context mContext;
	private ListViewItemListener listener;
	private List<ShopGoodsBin> list;
	private XZImageLoader mImageLoader;
	private int width;

	public ShopListAdapter(Context mContext, ListViewItemListener listener,
			List<ShopGoodsBin> list) {
		this.mContext = mContext;
		this.listener = listener;
		this.list = list;
		int screenWidth = ScreenUtils.getScreenWidth(mContext);
		int dip2px = FeatureFunction.dip2px(mContext, 25);
		// The screen width less the dip2px value for 25, split four ways. For example, a 720 px
		// screen with 50 from dip2px gives (720 - 50) / 4 = 167, and integer division drops any
		// remainder.
		this.width = (screenWidth - dip2px) / 4;
		mImageLoader = new XZImageLoader(mContext, R.drawable.ico_loading,
				R.drawable.ico_error);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With no recycled row, inflate item_near_shop and cache its child views in a new holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_near_shop, null);
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ShopGoodsBin goodsBin = list.get(position);
		// Name, price and image are set on every bind, so a recycled row keeps no text from its
		// previous item; the price gets a yen sign and no number formatting.
		viewHolder.name.setText(goodsBin.getName());
		viewHolder.price.setText("￥"+goodsBin.getPrice());
		// A blank or missing cover shows the loader's error image, so a recycled row keeps no
		// image from a previous item.
		mImageLoader.loadImage(mContext, viewHolder.image, goodsBin.getCover());

		// The add view and the row share the listener and the position, and the View argument
		// tells them apart.
		viewHolder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemBtnClick(v, position);
			}
		});
		
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemBtnClick(v, position);
			}
		});
		return convertView;
	}

	/**
	 * Finds the row's child views once per inflated row; each cast must match the view type in
	 * item_near_shop.
	 */
	private void initView(ViewHolder vh, View convertView) {
		vh.name = (TextView) convertView.findViewById(R.id.shop_goods_name);
		vh.image = (ImageView) convertView.findViewById(R.id.shop_goods_image);
		vh.price = (TextView) convertView.findViewById(R.id.shop_goods_price);
		vh.add = (TextView) convertView.findViewById(R.id.shop_goods_add);
		vh.itemLayout = (LinearLayout) convertView.findViewById(R.id.shop_goods_itemlayout);
	}

	/**
	 * Holds one row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		private TextView name;
		private ImageView image;
		private TextView price;
		private TextView add;
		private LinearLayout itemLayout;
	}
}
