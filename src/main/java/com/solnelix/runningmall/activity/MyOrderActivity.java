/*
 * Shows the user's orders one page at a time from the ORDERLIST endpoint. The first load, pull
 * down and returning to the screen all request page 1, which replaces the list; pull up requests
 * page + 1, which appends. MyOrderAdapter renders the shared `mList` and reports row clicks to
 * `listener`. That listener opens OrderScoreActivity or OrderDetailActivity with the chosen
 * OrderBin.
 */
package com.solnelix.runningmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.adapter.MyOrderAdapter;
import com.solnelix.runningmall.bean.OrderBin;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.listener.ListViewItemListener;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends IndexActivity {

	private PullToRefreshListView listview;
	private List<OrderBin> mList = new ArrayList<OrderBin>();
	private MyOrderAdapter orderAdapter;
	/**
	 * The last page number that returned orders. Example: page = 2, a pull up asks for 3; if page
	 * 3 is empty the toast shows, page stays 2 and the next pull up asks for 3 again.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresses);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "我的订单");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables both gestures, and OnRefreshListener2 splits them into reload and next
		// page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getOrderList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getOrderList(page + 1);
			}
		});
		// The adapter holds the same `mList`, so the changes made in getOrderList show up after
		// notifyDataSetChanged.
		orderAdapter = new MyOrderAdapter(mContext, listener, mList);
		listview.setAdapter(orderAdapter);
		getOrderList(1);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//从订单详情返回时订单可能已变动
		getOrderList(1);
	}

	/**
	 * 获取订单列表的第p页
	 */
	private void getOrderList(final int p) {
		String uid = Common.getUid(mContext);
		// Without a uid no request is made.
		if (!TextUtils.isEmpty(uid)) {
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "token", uid));
			params.add(new ParamsKey(true, "page", String.valueOf(p)));
			showProgressDialog();
			getNetDataByGet(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					listview.onRefreshComplete();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					// Both callbacks end the pull gesture so the refresh indicator does not stay
					// visible.
					listview.onRefreshComplete();
					if (isSuccess) {
						List<OrderBin> tempList = JSONArray.parseArray(t.getString("result"), OrderBin.class);
						// The list is cleared before the empty check, so an empty page 1 leaves an
						// empty list.
						if (p == 1) {
							mList.clear();
						}
						if (tempList == null || tempList.isEmpty()) {
							// "No more data" applies only to later pages; an empty first page
							// shows no toast.
							if (p > 1) {
								ToastUtils.showShort(mContext, R.string.no_more_data);
							}
						} else {
							mList.addAll(tempList);
							// `page` moves only on a non-empty result.
							page = p;
						}
						orderAdapter.notifyDataSetChanged();
					}
				}
			}, GlobalInterface.LOGISTIC_SERVER + GlobalInterface.ORDERLIST, FeatureFunction.spellGetParams(params));
		}
	}

	private ListViewItemListener listener = new ListViewItemListener() {
		@Override
		public void onItemBtnLongClick(View v, int position) {
		}

		@Override
		public void onItemBtnClick(View v, int position) {
			switch (v.getId()) {
			case R.id.pingjia://评价
				Intent scoreIntent = new Intent(mContext, OrderScoreActivity.class);
				// `position` indexes `mList` directly, and the OrderBin travels as a serializable
				// extra.
				scoreIntent.putExtra("order", mList.get(position));
				startActivity(scoreIntent);
				break;
			case R.id.item_layout://订单详情
				Intent orderIntent = new Intent(mContext, OrderDetailActivity.class);
				orderIntent.putExtra("order", mList.get(position));
				// Type 2 tells OrderDetailActivity that "order" holds an OrderBin.
				orderIntent.putExtra("type", 2);
				startActivity(orderIntent);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		}
	}
}
