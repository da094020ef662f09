/*
 * Shows event goods in a list, one row per HdProductBin with name, price and a cover image fetched
 * by the adapter's own XZImageLoader. Rows reuse a ViewHolder kept in the row tag. The add button
 * is shown only for recommended goods, and both it and the whole row send taps to one
 * ListViewItemListener with the view and position.
 */
package com.solnelix.runningmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.HdProductBin;
import com.solnelix.runningmall.listener.ListViewItemListener;
import com.cynora.framework.XZImageLoader;

import java.util.List;

public class HdGoodsAdapter extends BaseAdapter {
	private List<HdProductBin> list;
	private XZImageLoader mImageLoader;
	private Context mContext;
	private ListViewItemListener listener;

	public HdGoodsAdapter(Context mContext, ListViewItemListener listener, List<HdProductBin> list) {
		super();
		this.mContext = mContext;
		this.listener = listener;
		this.list = list;

		mImageLoader = new XZImageLoader(mContext, R.drawable.ico_loading, R.drawable.ico_error);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView read the list without that check.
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
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_hd_goods, null);
			initView(viewHolder, convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HdProductBin goodsBin = list.get(position);
		viewHolder.name.setText(goodsBin.getName());
		// The price is shown as a yuan sign followed directly by getPrice's value with no
		// formatting, so a price of 12.5 shows as ￥12.5.
		viewHolder.price.setText("￥" + goodsBin.getPrice());

		// A blank or missing cover shows the loader's error image, so a recycled row keeps no
		// image from a previous item.
		mImageLoader.loadImage(mContext, viewHolder.image, goodsBin.getCover());
		// Visibility is set in both branches because a recycled row may come from an item of the
		// other kind.
		if (goodsBin.is_recommend) {
			viewHolder.add.setVisibility(View.VISIBLE);
		} else {
			viewHolder.add.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is gone; a view set to GONE is not shown
		// and receives no taps.
		viewHolder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemBtnClick(v, position);
			}
		});
		// Row listeners are replaced on every bind so each reports the position being shown, not
		// the one the row was first built for.
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemBtnClick(v, position);

			}
		});

		return convertView;
	}

	private void initView(ViewHolder viewHolder, View convertView) {

		viewHolder.name = (TextView) convertView.findViewById(R.id.hd_goods_name);
		viewHolder.image = (ImageView) convertView.findViewById(R.id.hd_goods_image);
		viewHolder.price = (TextView) convertView.findViewById(R.id.hd_goods_price);
		viewHolder.add = (ImageButton) convertView.findViewById(R.id.hd_goods_add);
		viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_hd_goodsLayout);

	}

	class ViewHolder {
		private TextView name;
		private ImageView image;
		private TextView price;
		private ImageButton add;
		private LinearLayout itemLayout;

	}

}
