/*
 * Searches goods by keyword in a pull-to-refresh list and opens the goods detail when a row is
 * tapped. The keyword comes from the "key" extra at setup or from the edit box when the search
 * layout is clicked. Both, like a pull down, fetch page 1 again, while a pull up fetches the next
 * page. getGoodsList builds the GET parameters, and its callback fills two parallel lists: mList
 * holds the ShopGoodsBin rows and names holds their names for the ArrayAdapter, so index i of one
 * matches index i of the other.
 */
package com.solnelix.runningmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.ShopGoodsBin;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.cynora.framework.api.CallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索：按输入的关键字（或传入的"key"）分页搜索商品，点击条目进入商品详情
 */
public class SearchActivity extends MyBaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private EditText edtSearch;
	private PullToRefreshListView mContainerView;
	private ListView mListView;
	private ArrayAdapter<String> adapter;
	/**
	 * Kept in step with names, so onItemClick can map a tapped row back to its goods.
	 */
	private List<ShopGoodsBin> mList = new ArrayList<ShopGoodsBin>();
	private List<String> names = new ArrayList<String>();
	private String keyword = "";
	/**
	 * Last page requested; it is 0 before any search, so the first request sends page 1.
	 */
	private int mCurrentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_search);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		findViewById(R.id.leftlayout).setOnClickListener(this);
		((ImageView) findViewById(R.id.left_btn)).setImageResource(R.drawable.back_btn);
		findViewById(R.id.mark_search_Layout).setOnClickListener(this);
		edtSearch = (EditText) findViewById(R.id.mark_search_edit);
		mContainerView = (PullToRefreshListView) findViewById(R.id.listview);
		mContainerView.setMode(PullToRefreshBase.Mode.BOTH);
		mContainerView.setOnRefreshListener(this);
		mListView = mContainerView.getRefreshableView();
		adapter = new ArrayAdapter<String>(mContext, R.layout.item_goods_search, R.id.item_goods_name, names);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		// A search runs on entry only when "key" is non-empty; otherwise the list stays empty
		// until the user searches.
		String key = getIntent().getStringExtra("key");
		if (!TextUtils.isEmpty(key)) {
			edtSearch.setText(key);
			keyword = key;
			getGoodsList(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.mark_search_Layout:
			keyword = edtSearch.getText().toString().trim();
			getGoodsList(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getGoodsList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getGoodsList(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表的下拉刷新头占了前面的位置
		ShopGoodsBin goods = mList.get(position - mListView.getHeaderViewsCount());
		Intent intent = new Intent(mContext, GoodsDetailActivity.class);
		intent.putExtra("goodsId", goods.getId());
		startActivity(intent);
	}

	/** 联网搜索商品 */
	private void getGoodsList(final boolean isLoadMore) {
		// A fresh search resets to 0 so the increment below gives page 1; a load-more only
		// advances, for example from page 2 to 3.
		if (!isLoadMore) {
			mCurrentPage = 0;
		}
		mCurrentPage++;
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", Common.getUid(mContext)));
		try {
			// The keyword is URL-encoded so spaces and Chinese text fit in the query string; if
			// encoding throws, the keyword parameter is left out.
			params.add(new ParamsKey(true, "keyword", URLEncoder.encode(keyword, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.add(new ParamsKey(true, "latitude", String.valueOf(Common.getCurrentLat(mContext))));
		params.add(new ParamsKey(true, "longitude", String.valueOf(Common.getCurrentLng(mContext))));
		params.add(new ParamsKey(true, "page", String.valueOf(mCurrentPage)));
		showProgressDialog();
		getNetDataByGet(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				mContainerView.onRefreshComplete();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				mContainerView.onRefreshComplete();
				if (isSuccess) {
					// Old rows are cleared only after a successful fresh search, so a failed
					// refresh keeps what was shown.
					if (!isLoadMore) {
						mList.clear();
						names.clear();
					}
					List<ShopGoodsBin> tempList = JSONArray.parseArray(t.getString("result"), ShopGoodsBin.class);
					// An empty or missing result appends nothing, and the toast differs: "no more
					// data" for a load-more, "nothing found" for a new search.
					if (tempList != null && tempList.size() > 0) {
						mList.addAll(tempList);
						for (ShopGoodsBin goods : tempList) {
							names.add(goods.getName());
						}
					} else if (isLoadMore) {
						ToastUtils.showShort(mContext, R.string.no_more_data);
					} else {
						ToastUtils.showShort(mContext, "未搜索到相关商品");
					}
					adapter.notifyDataSetChanged();
				}
			}
		}, GlobalInterface.LOGISTIC_SERVER + GlobalInterface.GOODSSEARCH, FeatureFunction.spellGetParams(params));
	}
}
