/*
 * Searches goods by keyword on SearchActivity and waits for the first page. It then pulls up to
 * ask for more and checks that the list does not grow, and opens a result. Last, it searches a
 * keyword with no match and checks that the list is emptied.
 */
package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.items;
import static support.Screens.pull;
import static support.Screens.row;
import static support.Screens.shows;
import static support.Screens.toast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnelix.runningmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.ShopUser;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void searchesGoodsByKeywordPageByPage() throws Exception {
		ShopUser.signIn(RuntimeEnvironment.getApplication());
		// as the shop tab's search box opens it
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
		EditText edit = (EditText) activity.findViewById(R.id.mark_search_edit);
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.listview);
		ListView list = pull.getRefreshableView();
		edit.setText("橙");
		activity.findViewById(R.id.mark_search_Layout).performClick();
		Wait.until(() -> shows(list, 2));
		assertEquals("赣南脐橙 2.5kg", ((TextView) row(list, 0)).getText().toString());
		// A negative distance pulls from the bottom and asks for the next page; there is none, so
		// the toast shows and the count stays at 2.
		pull(pull, -400);
		toast("没有更多数据了");
		assertEquals(2, items(list).getCount());

		// ListView positions include header views, which the pull-to-refresh list adds, so row 1
		// is at the header count plus 1; it opens goods 105.
		list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(105, detail.getIntExtra("goodsId", 0));

		edit.setText("榴莲");
		activity.findViewById(R.id.mark_search_Layout).performClick();
		toast("未搜索到相关商品");
		// The failed search clears the earlier results rather than keeping them.
		assertEquals(0, items(list).getCount());
	}
}
