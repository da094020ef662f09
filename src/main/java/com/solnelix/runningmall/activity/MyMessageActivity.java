/*
 * Lists the logged-in user's messages using the list machinery of BaseListActivity. getMessageList
 * passes the uid as "token", together with the message-list URL, to getListData, and tells it
 * whether this is a load-more. The callback either clears `mList` and refills it or appends to it.
 * MessageAdapter then renders `mList`. Pull up appends; the first load and pull down replace the
 * contents.
 */
package com.solnelix.runningmall.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.XZBaseAdapter;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息：下拉刷新，上拉加载下一页
 */
public class MyMessageActivity extends BaseListActivity {

	/**
	 * Backing store shared with MessageAdapter; each entry is the raw JSON object, read for its
	 * "message" and "data" fields.
	 */
	private List<JSONObject> mList = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymsg);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0, "我的消息");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		setAdapter(new MessageAdapter());
		// The first load is not a load-more, so it starts from an empty list.
		getMessageList(false);
	}

	@Override
	protected void onRefreshStateChanged(int state, PullToRefreshBase refreshView) {
		// Only PULL_UP counts as loading more; any other refresh state reloads from scratch.
		getMessageList(state == PULL_UP);
	}

	private void getMessageList(final boolean isLoadMore) {
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", Common.getUid(mContext)));
		showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				// Clearing only for a fresh load is what makes pull down replace the list while
				// pull up extends it.
				if (!isLoadMore) {
					mList.clear();
				}
				mList.addAll(JSONArray.parseArray(t.getString("result"), JSONObject.class));
				// The check runs after merging, so a load-more that returns nothing while older
				// messages are still shown raises no toast.
				if (mList.isEmpty()) {
					new XZToast(mContext, getString(R.string.no_data));
				}
				mAdapter.notifyDataSetChanged();
			}
		}, GlobalInterface.LOGISTIC_SERVER + GlobalInterface.MESSAGELIST, FeatureFunction.spellParams(params));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.leftlayout)
			finish();
	}

	/** 消息条目：内容和时间 */
	private class MessageAdapter extends XZBaseAdapter {

		MessageAdapter() {
			super(MyMessageActivity.this);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Items have no stable id, so the row position is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; only a missing convertView is inflated.
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.item_mymessage, parent, false);
			((TextView) convertView.findViewById(R.id.message)).setText(mList.get(position).getString("message"));
			((TextView) convertView.findViewById(R.id.data)).setText(mList.get(position).getString("data"));
			return convertView;
		}
	}
}
