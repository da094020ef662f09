/*
 * Adds a pull-to-refresh list on top of the base fragment. setupViews finds R.id.listview, allows
 * pulling both ways and maps pull-down and pull-up to PULL_DOWN and PULL_UP for the abstract
 * onRefreshStateChanged. getListData keeps a page counter that it sends as "page", while the ByGet
 * and ByPost variants send no page. Each of the three fetchers ends the refresh animation on
 * success and on error, but on error it only shows a toast and skips the base class's
 * expired-login handling. AddShopCar adds one item to the cart through getNetData and, on success,
 * sends a local broadcast with NearShopFragment.ACTION.
 */
package com.solnelix.runningmall.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.HttpRequest;
import com.solnelix.runningmall.net.ParamsKey;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MyListFragment extends MyBaseFragment implements
		PullToRefreshBase.OnRefreshListener2 {
	protected PullToRefreshAdapterViewBase mContainerView;
	protected ListView mListView;

	/**
	 * PULL_DOWN and PULL_UP are the state values passed to onRefreshStateChanged.
	 */
	protected final int PULL_DOWN = 1;
	protected final int PULL_UP = 2;
	protected int PAGE_SIZE = 20;

	/**
	 * The last page requested. It is 0 before any request, so the first request asks for page 1.
	 */
	private int mCurrentPage = 0;

	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);

		// If the layout has no R.id.listview, both list fields stay null, and addHeaderView and
		// setAdapter then cannot be used.
		mContainerView = (PullToRefreshListView) contentView.findViewById(R.id.listview);
		if (mContainerView != null) {
			mContainerView.setMode(PullToRefreshBase.Mode.BOTH);
			mContainerView.setOnRefreshListener(this);

			mListView = (ListView) mContainerView.getRefreshableView();
			// A cache colour hint of 0 is transparent, so the list background shows while
			// scrolling.
			mListView.setCacheColorHint(0);
		}
	}

	protected void addHeaderView(View view) {
		// Removing the header first means adding the same header twice leaves only one copy. The
		// header is added as not selectable.
		mListView.removeHeaderView(view);
		mListView.addHeaderView(view, null, false);
	}

	protected void setAdapter(ListAdapter adapter) {
		// A null adapter is ignored and the current adapter stays.
		if (adapter != null) {
			mListView.setAdapter(adapter);
		}
	}
	@SuppressWarnings("rawtypes")
	protected void getListData(boolean isLoadMore, final CallBack<JSONObject> callBack,
			String url, Map<String, String> parameters) {

		// A refresh resets the counter and then increments it, so it asks for page 1. A load-more
		// after that asks for page 2. If that load-more fails, the counter drops back to 1, so the
		// next load-more asks for page 2 again. A failed refresh leaves the counter at 1.
		if (!isLoadMore) {
			mCurrentPage = 0;
		}
		mCurrentPage++;
		// Writes "page" into the caller's map, so the map must be mutable and carries the key
		// after this call.
		parameters.put("page", String.valueOf(mCurrentPage));

		HttpRequest.getInstance(mContext).requestJson(
				new CallBack<JSONObject>() {

					@Override
					public void onComplete(boolean isSuccess, JSONObject jsonObject) {
						// On completion this wrapper does not hide the progress dialog; that is
						// left to the caller's callback.
						callBack.onComplete(isSuccess, jsonObject);
						mContainerView.onRefreshComplete();
					}

					@Override
					public void onError(VolleyError error) {
						if (isLoadMore) {
							mCurrentPage--;// 加载失败，下次仍取这一页
						}
						callBack.onError(error);
						mContainerView.onRefreshComplete();
						// Errors here only close the dialog and show a toast. They do not go
						// through getNetData's expired-login handling.
						hideProgressDialog();
						new XZToast(mContext, error.errorMsg);
					}
				}, url, parameters);
	}
	@SuppressWarnings("rawtypes")
	protected void getListDataByGet(final CallBack<JSONObject> callBack,
			String url, String  parameters) {

		// Sends no page number and leaves mCurrentPage unchanged.
		HttpRequest.getInstance(mContext).requestJson(
				new CallBack<JSONObject>() {

					@Override
					public void onComplete(boolean isSuccess, JSONObject jsonObject) {
						callBack.onComplete(isSuccess, jsonObject);
						mContainerView.onRefreshComplete();
					}

					@Override
					public void onError(VolleyError error) {
						callBack.onError(error);
						mContainerView.onRefreshComplete();
						hideProgressDialog();
						new XZToast(mContext, error.errorMsg);
					}
				}, url, parameters);
	}
	
	@SuppressWarnings("rawtypes")
	protected void getListDataByPost(final CallBack<JSONObject> callBack,
			String url, Map<String, String> parameters) {

		// Sends no page number and leaves mCurrentPage unchanged, though it takes a map like
		// getListData.
		HttpRequest.getInstance(mContext).requestJson(
				new CallBack<JSONObject>() {

					@Override
					public void onComplete(boolean isSuccess, JSONObject jsonObject) {
						callBack.onComplete(isSuccess, jsonObject);
						mContainerView.onRefreshComplete();
					}

					@Override
					public void onError(VolleyError error) {
						callBack.onError(error);
						mContainerView.onRefreshComplete();
						hideProgressDialog();
						new XZToast(mContext, error.errorMsg);
					}
				}, url, parameters);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		onRefreshStateChanged(PULL_DOWN, refreshView);

	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		onRefreshStateChanged(PULL_UP, refreshView);
	}

	/**
	 * The subclass gets PULL_DOWN or PULL_UP with the pulling view. The animation stops only when
	 * one of the fetchers above completes or fails, or when the subclass ends it itself.
	 */
	@SuppressWarnings("rawtypes")
	protected abstract void onRefreshStateChanged(int state,
			PullToRefreshBase refreshView);

	/** 添加购物车（数量1），成功后通知购物车栏刷新 */
	protected void AddShopCar(int goodsId) {
		// The uid holds the login token that LoginFragment stored, and it is sent as "token".
		String uId = Common.getUid(mContext);
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", uId));
		params.add(new ParamsKey(true, "type", "add"));
		params.add(new ParamsKey(true, "goods_id", String.valueOf(goodsId)));
		params.add(new ParamsKey(true, "num", "1"));
		// The current position is sent as decimal strings for latitude and longitude.
		params.add(new ParamsKey(true, "latitude", String.valueOf(Common.getCurrentLat(mContext))));
		params.add(new ParamsKey(true, "longitude", String.valueOf(Common.getCurrentLng(mContext))));
		showProgressDialog();
		// This goes through getNetData, so codes 5 and 1001 return the user to the login screen.
		getNetData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					ToastUtils.showShort(mContext, "添加成功");
					Intent updateIntent = new Intent();
					// LocalBroadcastManager delivers this only to receivers in this process that
					// are registered for NearShopFragment.ACTION. The intent carries update=true.
					updateIntent.setAction(NearShopFragment.ACTION);
					updateIntent.putExtra("update", true);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(updateIntent);
				
				}
				
			}
		}, " https://app.mall.example/cus" + GlobalInterface.UPDATECART, FeatureFunction.spellParams(params));
	}
}
