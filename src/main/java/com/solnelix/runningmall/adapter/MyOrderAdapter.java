/*
 * Binds a list of OrderBin records to ListView rows that show each order's number, status text and
 * pay total, plus a strip of its goods built in code. Rows are inflated once and reused through a
 * ViewHolder kept in the view's tag. Because of that reuse, every bind must reset what the
 * previous order left behind, so the goods container is either emptied and rebuilt or hidden each
 * time. Taps on a row and on its pingjia view go to the ListViewItemListener with the row
 * position, and the listener tells them apart by the View it receives.
 */
package com.solnelix.runningmall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.OrderBin;
import com.solnelix.runningmall.bean.OrderGoods;
import com.solnelix.runningmall.bean.OrderInfo;
import com.solnelix.runningmall.global.ScreenUtils;
import com.solnelix.runningmall.listener.ListViewItemListener;
import com.solnelix.runningmall.net.FeatureFunction;
import com.cynora.framework.XZImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private Context mContext;
	private ListViewItemListener listener;
	private List<OrderBin> list;
	private XZImageLoader mImageLoader;
	/**
	 * Side length in pixels of each square goods image, fixed once in the constructor and shared
	 * by every row.
	 */
	private int width;

	public MyOrderAdapter(Context mContext, ListViewItemListener listener,
			List<OrderBin> list) {
		this.mContext = mContext;
		this.listener = listener;
		this.list = list;
		// Four images span the screen width less the dip2px value for 25. For example, a 1080 px
		// screen with 76 from dip2px gives (1080 - 76) / 4 = 251, and integer division drops any
		// remainder.
		this.width = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction
				.dip2px(mContext, 25)) / 4;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row, so inflate one and cache its child
		// views in a new holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_myorder, null);
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OrderBin orderBin = list.get(position);
		OrderInfo orderInfo = orderBin.getOrder_info();

		viewHolder.orderNum.setText(orderInfo.getOrder_sn());
		int status = orderInfo.getStatus();

		// The pingjia view is hidden on every bind, so no row ever shows it, even a recycled one;
		// its click listener below is still attached.
		viewHolder.pl.setVisibility(View.GONE);

		viewHolder.state.setText(orderInfo.getStatus_text());
		// The pay money is shown as returned, after a yen sign, with no number formatting.
		viewHolder.allPrice.setText("￥" + orderInfo.getPay_money());

		ArrayList<OrderGoods> goodsList = orderBin.goods;
		// Null and empty goods lists both hide the container. Its old children stay in place but
		// unseen, and the next non-empty bind removes them.
		if (goodsList == null) {
			viewHolder.contentLayout.setVisibility(View.GONE);
		} else {
			int size = goodsList.size();
			if (size == 0) {
				viewHolder.contentLayout.setVisibility(View.GONE);
			} else {
				// Drop views left by the order this row showed before it was recycled; without
				// this, goods from earlier binds would pile up.
				viewHolder.contentLayout.removeAllViews();
				viewHolder.contentLayout.setVisibility(View.VISIBLE);

				final int padding = FeatureFunction.dip2px(mContext, 5);
				// padding surrounds each cover in the multi-item row, and margins separates the
				// single item's name from its cover.
				final int margins = FeatureFunction.dip2px(mContext, 5);

				// one item: cover and name; several items: scrollable row of covers
				if (size == 1) {
					LinearLayout goodsLayout = new LinearLayout(mContext);
					LayoutParams layoutparams = new LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					goodsLayout.setOrientation(LinearLayout.HORIZONTAL);
					goodsLayout.setGravity(Gravity.CENTER_VERTICAL);
					goodsLayout.setLayoutParams(layoutparams);

					ImageView image = new ImageView(mContext);
					LayoutParams imgparams = new LayoutParams(width, width);
					image.setLayoutParams(imgparams);

					TextView textview = new TextView(mContext);
					textview.setTextSize(16);
					LayoutParams txtparams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					txtparams.setMargins(margins, 0, 0, 0);
					textview.setLayoutParams(txtparams);

					textview.setText(goodsList.get(0).getName());
					// A blank or missing cover shows only the name, with no image placeholder.
					String imgUrl = goodsList.get(0).getCover() == null ? "" : goodsList.get(0).getCover().trim();
					if (TextUtils.isEmpty(imgUrl)) {
						goodsLayout.addView(textview);
						
					}else{
						mImageLoader.loadImage(mContext, image, imgUrl);
						goodsLayout.addView(image);
						goodsLayout.addView(textview);
					}
					viewHolder.contentLayout.addView(goodsLayout);
				} else {
					// Several goods become a sideways-scrolling row of width-sized covers with no
					// names. For example, five goods at 251 px make a 1255 px row, wider than a
					// 1080 px screen, so the row scrolls.
					HorizontalScrollView scrollview = new HorizontalScrollView(
							mContext);

					LinearLayout linearLayout = new LinearLayout(mContext);
					LayoutParams lp = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout.setLayoutParams(lp);

					for (int i = 0; i < size; i++) {
						ImageView image = new ImageView(mContext);
						LayoutParams imglp = new LayoutParams(width, width);
						image.setPadding(padding, padding, padding, padding);
						image.setLayoutParams(imglp);
						String url = goodsList.get(i).getCover();
						mImageLoader.loadImage(mContext, image, url);
						linearLayout.addView(image);
					}

					scrollview.addView(linearLayout, lp);
					viewHolder.contentLayout.addView(scrollview);
				}

			}
		}

		// Both listeners pass the same position, and the listener tells the pingjia view from the
		// whole row by the View argument.
		viewHolder.pl.setOnClickListener(new View.OnClickListener() {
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
	 * item_myorder.
	 */
	private void initView(ViewHolder vh, View view) {
		vh.orderNum = (TextView) view.findViewById(R.id.orderNum);
		vh.state = (TextView) view.findViewById(R.id.state);
		vh.allPrice = (TextView) view.findViewById(R.id.allprice);
		vh.pl = (TextView) view.findViewById(R.id.pingjia);
		vh.contentLayout = (LinearLayout) view.findViewById(R.id.order_content);
		vh.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
	}

	/**
	 * Holds one row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		private TextView orderNum;
		private TextView state;
		private TextView allPrice;
		private TextView pl;
		private LinearLayout contentLayout;
		private LinearLayout itemLayout;
	}
}
