/*
 * Fills a list of delivery addresses, one row per AddressInfo showing name, phone and address.
 * Rows are reused through a ViewHolder kept in the row's tag, so the child views are looked up
 * once per inflated row. The control icon, the delete icon and the whole row all call the same
 * ListViewItemListener with the clicked view and the row position, so the listener must tell the
 * actions apart by the view it receives.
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
import com.solnelix.runningmall.bean.AddressInfo;
import com.solnelix.runningmall.listener.ListViewItemListener;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private List<AddressInfo> list;
	private Context mContext;
	private ListViewItemListener listener;

	public AddressAdapter(Context mContext, ListViewItemListener listener, List<AddressInfo> list) {
		super();
		this.mContext = mContext;
		this.listener = listener;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows; getItem and getView read the
		// list without this check.
		return null==list? 0:list.size();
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
		// Only a fresh row is inflated and has its children looked up; a recycled row brings its
		// holder in its tag.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_addresses, null);
			initView(viewHolder, convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AddressInfo addressb= list.get(position);
		viewHolder.userName.setText(addressb.getName());
		viewHolder.userPhone.setText(addressb.getMobile());
		viewHolder.userAddress.setText(addressb.getAddress());
		// Listeners are set again on every bind because a recycled row would otherwise report the
		// position it was first built for; each click passes the final position captured here.
		viewHolder.conrtolImageView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				listener.onItemBtnClick(v, position);
				
			}
		});
		viewHolder.deletImageView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				listener.onItemBtnClick(v, position);
				
			}
		});
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				listener.onItemBtnClick(v, position);
				
			}
		});

		return convertView;
	}

	/**
	 * Looks up the row's children once; each ID must exist in item_addresses, or findViewById
	 * returns null for that field.
	 */
	private void initView(ViewHolder viewHolder, View convertView) {

		viewHolder.userName = (TextView) convertView.findViewById(R.id.name);
		viewHolder.userPhone = (TextView) convertView.findViewById(R.id.phone);
		viewHolder.userAddress = (TextView) convertView.findViewById(R.id.address);
		viewHolder.conrtolImageView=(ImageView)convertView.findViewById(R.id.image_control);
		viewHolder.deletImageView=(ImageView)convertView.findViewById(R.id.image_delet);
		viewHolder.itemLayout=(LinearLayout)convertView.findViewById(R.id.itemLayout);
	}

	class ViewHolder {
		private TextView userName;
		private TextView userPhone;
		private TextView userAddress;
		private ImageView conrtolImageView;
		private ImageView deletImageView;
		private LinearLayout itemLayout;
	}
}
