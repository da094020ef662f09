package com.solnelix.runningmall.activity;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnelix.runningmall.R;

import support.Wait;

/**
 * For the tests of the order, coupon and address screens: their pull-to-refresh list (R.id.listview),
 * whose adapter it wraps, with list positions shifted by the header views.
 */
final class OrderScreens {
	private OrderScreens() {
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	static ListAdapter rows(Activity a) {
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	static void waitRows(Activity a, int count) {
		Wait.until(() -> rows(a).getCount() == count);
	}

	/** The text of the view id in row i. */
	static String text(Activity a, int i, int id) {
		return ((TextView) rows(a).getView(i, null, list(a)).findViewById(id)).getText().toString();
	}

	/** Taps the first row whose view id shows the text. */
	static void tap(Activity a, int id, String shown) {
		for (int i = 0; i < rows(a).getCount(); i++) {
			if (text(a, i, id).equals(shown)) {
				list(a).performItemClick(null, i + list(a).getHeaderViewsCount(), 0);
				return;
			}
		}
		throw new AssertionError("no row shows " + shown);
	}
}
