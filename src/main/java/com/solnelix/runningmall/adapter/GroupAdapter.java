/*
 * Lists addresses with a check box in each row and checks at most one, the position held in
 * selectedItem. The adapter only reads that value while binding rows; callers set it and must
 * redraw the list to see the change.
 */
package com.solnelix.runningmall.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.AddressInfo;
import com.solnelix.runningmall.listener.ListViewItemListener;

import java.util.List;

public class GroupAdapter extends BaseAdapter {
	public List<AddressInfo> arraylist;
	private LayoutInflater inflater;
	/**
	 * Holds the row returned by the latest getView call; it is overwritten on every bind.
	 */
	private View view;
	private Activity context;

	public GroupAdapter(Activity context, List<AddressInfo> arraylist) {

		super();
		this.context = context;
		this.arraylist = arraylist;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return null == arraylist ? 0 : arraylist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer; the address for it is in arraylist at that
		// index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		private TextView userName;
		private TextView userPhone;
		private TextView userAddress;
		private LinearLayout itemLayout;
		public CheckBox checkBox;
	}

	// 1,定义一个变量，来表示默认状态
	private int selectedItem = -1;
	private ListViewItemListener listener;

	// 2,定义一个方法来根据更改变量的值
	public int getSelectItem() {
		return selectedItem;
	}

	/**
	 * Stores the index without redrawing, so the check boxes change only when the list next binds
	 * its rows, for example after notifyDataSetChanged. Any value outside the list, such as -1,
	 * leaves every box unchecked.
	 */
	public void setSelectItem(int selectItem) {
		this.selectedItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		view = convertView;
		if (null == view) {
			view = inflater.inflate(R.layout.item_myaddress, parent, false);
			holder = new ViewHolder();
			holder.userName = (TextView) view.findViewById(R.id.item_address_name);
			holder.userPhone = (TextView) view.findViewById(R.id.item_address_phone);
			holder.userAddress = (TextView) view.findViewById(R.id.item_address_address);
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_address_rLayout);
			holder.checkBox = (CheckBox) view.findViewById(R.id.item_address_checkbox);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		// getCount reports zero for a null list, so only a non-null list gives rows to bind here.
		AddressInfo arry = arraylist.get(position);
		holder.userName.setText(arry.getName());
		holder.userPhone.setText(arry.getMobile());
		holder.userAddress.setText(arry.getAddress());

		// 当前的position是选中的position则勾选CheckBox，否则设置为未选中状态
		holder.checkBox.setChecked(position == selectedItem);

		return view;
	}

	// 在activity里面如果想知道哪个地址被选中直接调用GroupAdapter.getSelectItem，就可以知道是哪个地址被选中
}
