/*
 * Drives a left-hand menu list in which at most one entry appears pressed. The pressed state lives
 * in the isPressed array, built once in init from the list size and the starting pressedId. Each
 * row shows either the selected or the normal text view with a matching background. A tap moves
 * the pressed mark to that row, notifies the ListViewItemListener, then redraws the list.
 */
package com.solnelix.runningmall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.NearShopItemList;
import com.solnelix.runningmall.listener.ListViewItemListener;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends BaseAdapter {
	private LayoutInflater listInflater;
	private List<NearShopItemList> loveShopItemLists;
	private Activity context;
	private int itemWidth;
	private int pressedId;
	private int itemCount;
	/**
	 * Sized once in init from the list length at that time; getView and changeState index it by
	 * row position.
	 */
	private boolean[] isPressed;
	private ListViewItemListener mListener;

	public MenuListAdapter(Activity context, List<NearShopItemList> loveShopItemList, int pressedId,
			ListViewItemListener listViewItemListener) {
		this.context = context;
		// A null list is replaced by an empty one, so getCount and init can read its size without
		// a check.
		if (loveShopItemList == null) {
			loveShopItemLists = new ArrayList<NearShopItemList>();
		} else {
			loveShopItemLists = loveShopItemList;
		}
		this.pressedId = pressedId;
		// init needs the list and pressedId set first, since it sizes the flags from the list and
		// marks pressedId.
		init();
		this.mListener = listViewItemListener;
	}

	@Override
	public int getCount() {
		return loveShopItemLists.size();
	}

	@Override
	public Object getItem(int position) {
		return loveShopItemLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemsView listItemsView;
		if (convertView == null) {
			listItemsView = new ListItemsView();
			convertView = listInflater.inflate(R.layout.item_left_menu, null);
			listItemsView.normalMenuText = (TextView) convertView.findViewById(R.id.normal_menu_name);
			listItemsView.selectMenuText = (TextView) convertView.findViewById(R.id.menu_name);
			convertView.setTag(listItemsView);
		} else {
			listItemsView = (ListItemsView) convertView.getTag();
		}
		listItemsView.normalMenuText.setText(loveShopItemLists.get(position).getTitle());
		listItemsView.selectMenuText.setText(loveShopItemLists.get(position).getTitle());
		// Both text views carry the same title and only one is visible, chosen by the row's flag;
		// the pressed row gets bc_listview_n and the others bc_listview_d.
		if (isPressed[position]) {
			listItemsView.selectMenuText.setVisibility(View.VISIBLE);
			listItemsView.normalMenuText.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.bc_listview_n);
		} else {
			listItemsView.selectMenuText.setVisibility(View.GONE);
			listItemsView.normalMenuText.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.drawable.bc_listview_d);
		}
		LinearLayout.LayoutParams paralayout = new LinearLayout.LayoutParams(itemWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addViewListener(convertView, loveShopItemLists.get(position), position);

		return convertView;
	}

	public final class ListItemsView {
		public TextView selectMenuText;
		public TextView normalMenuText;
		private LinearLayout itemLayout;
	}

	private void addViewListener(View view, final NearShopItemList gb, final int position) {

		// The flag moves before the listener runs and the list is redrawn last, so every row
		// repaints with the new mark; tapping the row that is already pressed keeps it pressed.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				changeState(position);
				mListener.onItemBtnClick(view, position);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Clears every flag, then sets only the tapped one: for 4 items and position 2 the flags
	 * become false, false, true, false.
	 */
	private void changeState(int position) {
		for (int i = 0; i < itemCount; i++) {
			isPressed[i] = false;
		}
		isPressed[position] = true;
	}

	private void init() {
		itemCount = loveShopItemLists.size();
		isPressed = new boolean[itemCount];
		for (int i = 0; i < itemCount; i++) {
			isPressed[i] = false;
		}
		// an empty list has no item to mark as pressed
		if (pressedId >= 0 && pressedId < itemCount) {
			isPressed[pressedId] = true;
		}
		listInflater = LayoutInflater.from(context);
	}

}
