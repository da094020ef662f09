/*
 * Builds paged, pull-to-refresh lists on top of BaseActivity. setupViews binds the listview
 * container, enables pulling in both directions and sends each pull to onRefreshStateChanged with
 * PULL_DOWN or PULL_UP. Subclasses then call getListData, which keeps the page counter, adds page
 * and pageSize parameters, reads the page total from pageInfo, and ends the refresh animation on
 * success, on error or when no pages are left.
 */
package com.cynora.framework;

import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.Map;

public abstract class BaseListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2, AbsListView.OnScrollListener {
	protected PullToRefreshAdapterViewBase mContainerView;
	protected ListView mListView;
	protected final int PULL_DOWN = 1;
	protected final int PULL_UP = 2;
	protected int PAGE_SIZE = 20;
	protected XZBaseAdapter mAdapter = null;
	/**
	 * The last page number requested; 0 means no page has been fetched since the last reset.
	 */
	private int mCurrentPage = 0; // 当前页码
	/**
	 * Page count reported by the server's pageInfo.total, reset to 1 on each fresh load so that at
	 * least one request goes out.
	 */
	private int mTotalPage = 0x01; // 默认一页
	
	@Override
	public void setupViews() {
		// Needs a view with id listview; without it mListView stays null, and setAdapter and
		// setListBottom need it.
		mContainerView = (PullToRefreshAdapterViewBase) findViewById(R.id.listview);
		if (mContainerView != null) {
			mContainerView.setMode(PullToRefreshBase.Mode.BOTH);
			mContainerView.setOnRefreshListener(this);
			mContainerView.setOnScrollListener(this);

			mListView = (ListView) mContainerView.getRefreshableView();
			// A colour hint of 0 is transparent, and a BitmapDrawable with no bitmap draws
			// nothing, so rows show no pressed highlight.
			mListView.setCacheColorHint(0);
			mListView.setSelector(new BitmapDrawable());
		}
	}

	protected void setAdapter(XZBaseAdapter adapter) 
	{
		if (adapter != null) {
			mAdapter = adapter;
			mListView.setAdapter(adapter);
		}
	}

	protected void setListBottom()
	{
		mListView.setSelection(mListView.getCount() - 1);
	}
	
	/**
	 * @Title: 拉动刷新（逻辑统一封装到这里）
	 */
	protected abstract void onRefreshStateChanged(int state,
			PullToRefreshBase refreshView);

	/**
	 * @Title: 获取数据（所有使用到获取数据的，统一调用这个接口，封装了加载逻辑）
	 */
	protected void getListData(final boolean isLoadMore,
			final CallBack<JSONObject> callBack, String url,
			Map<String, String> parameters) {
		// A pageSize of 0 makes the five-argument overload use PAGE_SIZE.
		this.getListData(isLoadMore, callBack, url, parameters, 0);
	}
	protected void getListData(final boolean isLoadMore,
			final CallBack<JSONObject> callBack, String url,
			Map<String, String> parameters, int pageSize) {
		if (pageSize == 0)
		{
			// Writes into the caller's map, so parameters must be non-null and mutable, and it
			// keeps the page and pageSize keys afterwards.
			parameters.put("pageSize", "" + PAGE_SIZE);
		}
		else
		{
			parameters.put("pageSize", "" + pageSize);
		}
		// A fresh load (isLoadMore false) restarts from the first page, so a pull-down always
		// refetches page 1.
		if (!isLoadMore) {
			mCurrentPage = 0;
			mTotalPage = 1;
		}
		// Example: the first load sends page=1 and pageInfo.total is 3; two more loads ask for
		// pages 2 and 3, and on the fourth, 3 >= 3 lands here, so no request is sent and the
		// no-more-data toast is shown.
		if (mCurrentPage >= mTotalPage) 
		{// 是到最大的页数，停止获取数据并提示封顶
			// runOnUiThread called from this new thread posts to the main queue, so
			// onRefreshComplete runs on the UI thread only after the current call has returned.
			new Thread(new Runnable() 
			{
				public void run() 
				{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mContainerView.onRefreshComplete();// 设置完成刷新
						
						}
					});
					
				}
			}).start();
			new XZToast(mContext, mContext.getString(R.string.no_more_data));
			hideProgressDialog(); // 隐藏对话框
		} 
		else 
		{
			mCurrentPage++;
			parameters.put("page", String.valueOf(mCurrentPage));
			getData(new CallBack<JSONObject>() {

				@Override
				public void onComplete(boolean isSuccess, JSONObject obj) 
				{
					if (isSuccess) 
					{
						if (obj != null) 
						{
							JSONObject pageObject = obj.getJSONObject("pageInfo");
							if (pageObject != null) 
							{
								// The total is compared with page numbers in the check above, so
								// it is treated as a page count, not an item count; a failed or
								// pageless response keeps the previous total.
								mTotalPage = pageObject.getIntValue("total");
							}
						}
					}
					// The caller's callback runs after mTotalPage is updated, so it already sees
					// the new page count.
					callBack.onComplete(isSuccess, obj);
					if(mContainerView!=null)
					mContainerView.onRefreshComplete(); 
				}
				@Override
				public void onError(VolleyError error) {
					mCurrentPage--; // the failed page is asked for again on the next pull
					callBack.onError(error);
					if (mContainerView != null) 
					{
						mContainerView.onRefreshComplete(); // 设置完成刷新
					}
					hideProgressDialog(); // 隐藏对话框
				} 
			}, url, parameters);
		} 
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// PULL_DOWN or PULL_UP is passed in the state argument.
		onRefreshStateChanged(PULL_DOWN, refreshView);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		onRefreshStateChanged(PULL_UP, refreshView);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state acts: when scrolling stops and the adapter's getIdleState() returns
		// false, the rows are redrawn; flinging and touch scrolling do nothing.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {

		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mAdapter != null && !mAdapter.getIdleState())// 如果图片状态不正常
		{
			mAdapter.notifyDataSetChanged();
		} else {

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
