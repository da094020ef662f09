/*
 * Shows the user's coupons from the COUPONLIST endpoint, which is reloaded as a whole on pull
 * down, with no paging. An inline ArrayAdapter over `mList` renders amount, title, minimum spend
 * and end date. When started with type 1, tapping a coupon compares the caller's "allprice" with
 * the coupon's minimum. If the minimum is met, the coupon is returned to the caller through
 * setResult under "yhq"; otherwise a toast is shown. With any other type, taps do nothing.
 */
package com.solnelix.runningmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.YhqBin;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券；type为1时（提交订单）选择一张可用的优惠券返回
 */
public class MyYhqActivity extends IndexActivity {

	private PullToRefreshListView listview;
	private List<YhqBin> mList = new ArrayList<YhqBin>();
	private ArrayAdapter<YhqBin> yhqAdapter;
	/**
	 * 1 means pick a coupon for an order; the default 0 only browses.
	 */
	private int type;
	/**
	 * Order total passed by the caller; defaults to 0 when absent, which fails any coupon with a
	 * positive minimum.
	 */
	private double allPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresses);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		type = getIntent().getIntExtra("type", 0);
		allPrice = getIntent().getDoubleExtra("allprice", 0);
		setTitleContent(R.drawable.back_btn, 0, type == 1 ? "选择优惠券" : "我的优惠券");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pull from start is enabled, because every fetch reloads the whole list.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getYhqList();
			}
		});
		yhqAdapter = new ArrayAdapter<YhqBin>(mContext, R.layout.item_yhq, mList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused; only a missing convertView is inflated.
				View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_yhq, parent, false);
				YhqBin yhq = getItem(position);
				((TextView) view.findViewById(R.id.item_price)).setText("￥" + yhq.getAmount());
				((TextView) view.findViewById(R.id.item_name)).setText(yhq.getTitle());
				((TextView) view.findViewById(R.id.item_other)).setText("满" + yhq.getMin_amount() + "元可用，有效期至" + yhq.getEnd_time());
				return view;
			}
		};
		listview.setAdapter(yhqAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (type == 1) {
					// The item comes from the clicked AdapterView rather than from
					// mList[position].
					YhqBin yhq = (YhqBin) parent.getItemAtPosition(position);
					// Example: allPrice 30 against min_amount "50" is refused; allPrice 50 is not
					// less than 50, so the coupon is accepted.
					if (allPrice < Double.parseDouble(yhq.getMin_amount())) {
						ToastUtils.showShort(mContext, "未满" + yhq.getMin_amount() + "元，不能使用该优惠券");
					} else {
						Intent intent = new Intent();
						intent.putExtra("yhq", yhq);
						// RESULT_OK plus the serializable coupon lets the caller read "yhq" in its
						// onActivityResult.
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});
		getYhqList();
	}

	/**
	 * 获取优惠券列表
	 */
	private void getYhqList() {
		String uId = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uId)) {
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "token", uId));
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
					listview.onRefreshComplete();
					if (isSuccess) {
						List<YhqBin> tempList = JSONArray.parseArray(t.getString("result"), YhqBin.class);
						// The list is cleared on every successful reply, so a null result leaves
						// it empty.
						mList.clear();
						if (tempList != null) {
							mList.addAll(tempList);
						}
						yhqAdapter.notifyDataSetChanged();
					}
				}
			}, GlobalInterface.LOGISTIC_SERVER + GlobalInterface.COUPONLIST, FeatureFunction.spellGetParams(params));
		}
	}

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
