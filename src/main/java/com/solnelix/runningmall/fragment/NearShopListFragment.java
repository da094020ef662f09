/*
 * Lists the goods of one category in pages, inside the right pane of NearShopFragment. setupViews
 * reads the category id from the "Id" argument and loads page 1. Pulling down reloads from page 1,
 * and pulling up asks for the next page and appends it to mList, which backs ShopListAdapter.
 * Tapping an item opens its detail screen, and tapping its add button sends it to the cart.
 */
package com.solnelix.runningmall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.activity.GoodsDetailActivity;
import com.solnelix.runningmall.adapter.ShopListAdapter;
import com.solnelix.runningmall.bean.ShopGoodsBin;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.global.ScreenUtils;
import com.solnelix.runningmall.listener.ListViewItemListener;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.List;

public class NearShopListFragment extends MyListFragment {

	private FragmentManager fm;

	private View mView;

	protected XZImageLoader mImageLoader;

	private int mScreenWith = 0;

	private ShopListAdapter adapter;

	
	/**
	 * Category id from the "Id" argument.
	 */
	private int id;
	/**
	 * Backs ShopListAdapter, so it is changed in place and never replaced.
	 */
	private List<ShopGoodsBin> mList = new ArrayList<ShopGoodsBin>();
	/**
	 * Number of the last page requested, counted from 1 once a request has been made.
	 */
	int mCurrentPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = new XZImageLoader(mContext, 0);
		mScreenWith = ScreenUtils.getScreenWidth(mContext);
		fm = getActivity().getSupportFragmentManager();

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_list, container, false);
		}
		return mView;
	}

	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		// getInt returns 0 if the "Id" argument is absent.
		id = getArguments().getInt("Id");
		System.out.print("___id:"+id);
		getGoodsList(false);
	}
	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		if (mode == PULL_DOWN) { // 下拉刷新
			getGoodsList(false);
		} else if (mode == PULL_UP) { // 上拉加载
			getGoodsList(true);
		}

	}

	/** 联网获取数据 */
	private void getGoodsList(boolean isLoadMore) {
		// A refresh resets the count to 0 before the increment, so it asks for page 1; a load-more
		// from page 2 asks for page 3.
		if (!isLoadMore) {
			mCurrentPage = 0;
		}
		mCurrentPage++;
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "category_id", String.valueOf(id)));
		params.add(new ParamsKey(true, "page", String.valueOf(mCurrentPage)));
		params.add(new ParamsKey(true, "token", Common.getUid(mContext)));
		params.add(new ParamsKey(true, "latitude", String.valueOf(Common
				.getCurrentLat(mContext))));
		params.add(new ParamsKey(true, "longitude", String.valueOf(Common
				.getCurrentLng(mContext))));
		params.add(new ParamsKey(false, "keyword", ""));
		showProgressDialog();
		getListDataByGet(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				// Undoes the increment so that the next pull-up asks for the same page again; for
				// example, page 2 moves to 3 and returns to 2 on failure.
				if (isLoadMore) {
					mCurrentPage--;// 加载失败，下次仍取这一页
				}
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					// Old items are cleared only after a refresh succeeds, so a failed refresh
					// keeps the current list on screen.
					if (!isLoadMore && mList != null && mList.size() > 0) {
						mList.clear();
					}
					List<ShopGoodsBin> tempList = JSONArray.parseArray(
							t.getString("result"), ShopGoodsBin.class);
					// An empty page on load-more shows "no more data" and keeps the list; an empty
					// refresh shows "no data" and leaves the list empty.
					if (tempList != null && tempList.size() > 0) {
						mList.addAll(tempList);
					} else {
						if (tempList == null || tempList.size() == 0) {
							if (isLoadMore) {
								new XZToast(mContext,
										mContext.getString(R.string.no_more_data));
							} else {
								new XZToast(mContext,
										mContext.getString(R.string.no_data));
							}
						}
					}
					// Runs even when nothing was added, so a refresh that cleared the list redraws
					// as empty.
					updateListView();
				}
			}
		}, " https://app.mall.example/cus" + GlobalInterface.GOODSLIST,
				FeatureFunction.spellGetParams(params));
	}

	

	/** 更新listview数据 */
	private void updateListView() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new ShopListAdapter(mContext,listener,mList);
			mListView.setAdapter(adapter);
		}
	}
	private ListViewItemListener listener = new ListViewItemListener() {
		
		@Override
		public void onItemBtnLongClick(View v, int position) {
		}
		
		@Override
		public void onItemBtnClick(View v, int position) {
			System.out.println("__position:"+position);
			switch (v.getId()) {
			// Opens GoodsDetailActivity with the item's id as "goodsId".
			case R.id.shop_goods_itemlayout:
				Intent newintent = new Intent(mContext,GoodsDetailActivity.class);
				newintent.putExtra("goodsId", mList.get(position).getId());
				startActivity(newintent);
				break;
			case R.id.shop_goods_add:
				//添加购物车
				AddShopCar(mList.get(position).getId());
				break;
			}
		}
	};
}
