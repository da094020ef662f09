/*
 * Lists the user's addresses with a check box per row, allowing at most one checked. Check states
 * live in isSelected, a static map from row position to a flag. initDate fills the map with false,
 * and each check box listener changes it. Because the map is static, every instance shares it, so
 * creating an adapter or calling initDate resets the states for all of them. Callers can read or
 * replace the map through getIsSelected and setIsSelected.
 */
package com.solnelix.runningmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.AddressInfo;
import com.solnelix.runningmall.listener.ListViewItemListener;

import java.util.HashMap;
import java.util.List;

/**
 * 我的收货地址的Adapter
 */
public class MyAddressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private View view;
	private ListViewItemListener listener;
	public List<AddressInfo> arraylist;
	private Context context;

	public MyAddressAdapter(Context context, List<AddressInfo> arraylist) {
		super();
		this.context = context;
		this.arraylist = arraylist;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initDate reads arraylist.size(), so the list must not be null here even though getCount
		// accepts null.
		initDate();
	}

	/**
	 * Recreates the map with a false entry for each current position; call it again after the list
	 * grows, since getView needs an entry for every position it binds.
	 */
	public void initDate() {
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < arraylist.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public class ViewHolder {
		private TextView userName;
		private TextView userPhone;
		private TextView userAddress;
		private LinearLayout itemLayout;
		private CheckBox checkBox;
	}

	@Override
	public int getCount() {
		return null == arraylist ? 0 : arraylist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the AddressInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Static, so shared by all instances; keys run from 0 to the list size minus one.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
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
		} else
			holder = (ViewHolder) view.getTag();
		AddressInfo addre = arraylist.get(position);
		holder.userName.setText(addre.getName());
		holder.userPhone.setText(addre.getMobile());
		holder.userAddress.setText(addre.getAddress());

		// A recycled row's old listener is removed first, so setChecked does not fire it with the
		// previous row's position.
		holder.checkBox.setOnCheckedChangeListener(null);
		// The stored Boolean is unboxed here, so the map must hold an entry for this position.
		holder.checkBox.setChecked(getIsSelected().get(position));
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Clears all entries, then stores the new state, giving single selection;
				// unchecking leaves nothing selected. The rows are redrawn to show it.
				for (int i = 0; i < arraylist.size(); i++) {
					getIsSelected().put(i, false);
				}
				getIsSelected().put(position, isChecked);
				notifyDataSetChanged();
			}

		});

		return view;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the shared map for every instance; the new map needs an entry for each position
	 * that getView will bind.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MyAddressAdapter.isSelected = isSelected;
	}

	class TextClickListener implements View.OnClickListener {
		private int position;

		TextClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.item_address_rLayout:
				break;
			}
		}

	}

}
