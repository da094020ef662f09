/*
 * An activity base that wires a pull-to-refresh grid. setupViews finds the view with id gridview,
 * enables pulling at both ends and registers itself as the listener. Both pull callbacks pass into
 * onRefreshStateChanged, with PULL_DOWN (1) for a pull down and PULL_UP (2) for a pull up.
 */
package com.cynora.framework;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * 网格界面基类：布局中需要 id 为 gridview 的下拉刷新网格
 */
public abstract class BaseGridViewActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {
	protected PullToRefreshGridView mContainerView;
	protected GridView mGridView;
	protected final int PULL_DOWN = 1;
	protected final int PULL_UP = 2;

	@Override
	public void setupViews() {
		// Must run after the layout holding R.id.gridview is set; otherwise findViewById returns
		// null and the next line throws.
		mContainerView = (PullToRefreshGridView) findViewById(R.id.gridview);
		// Mode BOTH is what lets onPullUpToRefresh fire as well as onPullDownToRefresh.
		mContainerView.setMode(PullToRefreshBase.Mode.BOTH);
		mContainerView.setOnRefreshListener(this);
		mGridView = mContainerView.getRefreshableView();
	}

	/**
	 * @Title: 拉动刷新（PULL_DOWN 或 PULL_UP）
	 */
	protected abstract void onRefreshStateChanged(int state,
			PullToRefreshBase refreshView);

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		onRefreshStateChanged(PULL_DOWN, refreshView);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		onRefreshStateChanged(PULL_UP, refreshView);
	}
}
