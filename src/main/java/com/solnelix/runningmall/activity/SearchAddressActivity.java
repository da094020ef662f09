/*
 * Lets the user pick a place. Each edit of the search box starts an asynchronous AMap POI search
 * for the typed text in the current city, and onPoiSearched replaces the list with the results.
 * mList backs the adapter, whose rows show the POI title and its area name joined with its
 * snippet. A tap returns the chosen PoiItem under "poiItem" with RESULT_OK and closes the screen.
 */
package com.solnelix.runningmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址：按输入在当前城市搜索地点，点击条目把PoiItem作为"poiItem"返回
 */
public class SearchAddressActivity extends IndexActivity implements TextWatcher,
		PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener {

	private List<PoiItem> mList = new ArrayList<PoiItem>();
	private ArrayAdapter<PoiItem> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_search);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		findViewById(R.id.top_text).setOnClickListener(this);
		((EditText) findViewById(R.id.clearedit)).addTextChangedListener(this);
		// getView inflates the row itself instead of using ArrayAdapter's default view, because
		// each row fills two TextViews from one PoiItem.
		adapter = new ArrayAdapter<PoiItem>(mContext, R.layout.item_address_search, mList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = View.inflate(mContext, R.layout.item_address_search, null);
				PoiItem poi = getItem(position);
				((TextView) convertView.findViewById(R.id.item_address_name)).setText(poi.getTitle());
				((TextView) convertView.findViewById(R.id.item_address_str)).setText(poi.getAdName() + poi.getSnippet());
				return convertView;
			}
		};
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.top_text)
			finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString().trim();
		// Blank or whitespace-only input clears the list without searching.
		if (key.length() == 0) {
			mList.clear();
			adapter.notifyDataSetChanged();
			return;
		}
		// A new PoiSearch is created on every text change, so several can be running at once; the
		// last one to answer decides what the list shows.
		PoiSearch poiSearch = new PoiSearch(mContext, new PoiSearch.Query(key, "", Common.getCurrentCity(mContext)));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		mList.clear();
		// An rCode of 0 counts as success; any other code leaves the list empty and shows a
		// network error toast.
		if (rCode == 0) {
			mList.addAll(result.getPois());
		} else {
			ToastUtils.showShort(mContext, R.string.error_network);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// putExtra takes the PoiItem as a Parcelable, so the caller reads it back from the result
		// Intent.
		intent.putExtra("poiItem", mList.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}
}
