/*
 * Exercises the two-tab activities screen opened with a search keyword. The first tab has a
 * slider, an ad list and a panel of goods for the keyword; the shop tab has a category menu, a
 * paged goods list and a cart bar. Each test signs in through open, so the cart starts empty and
 * the expected counts and prices follow step by step. A thread scan checks that the slider's
 * auto-scroll stops once the screen is destroyed.
 */
package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.items;
import static support.Screens.pull;
import static support.Screens.row;
import static support.Screens.shows;
import static support.Screens.text;
import static support.Screens.toast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.ShopCarBin;
import com.solnelix.runningmall.bean.ShopGoodsBin;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.widget.MyViewPager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import support.ShopUser;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class HdActivityTest {

	/** Opens HdActivity as the home screen's search box does, for a fresh user. */
	static HdActivity open(String key) throws Exception {
		// Signing in before setup makes the screen's first requests run for this user.
		ShopUser.signIn(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HdActivity.class).putExtra("key", key);
		return Robolectric.buildActivity(HdActivity.class, intent).setup().get();
	}

	@Test
	public void activitiesTabShowsSliderAdsAndTheKeywordsGoods() throws Exception {
		HdActivity activity = open("苹果");
		View goodsLayout = activity.findViewById(R.id.hd_goods_layout);
		ListView goods = (ListView) activity.findViewById(R.id.goods_listview);
		// The goods panel fills only after the keyword search answers, so the test waits for its
		// row instead of asserting at once.
		Wait.until(() -> shows(goods, 1));
		assertEquals(View.VISIBLE, goodsLayout.getVisibility());
		assertEquals("红富士苹果 500g", text(row(goods, 0), R.id.hd_goods_name));
		MyViewPager slider = (MyViewPager) activity.findViewById(R.id.fragment_view_pager);
		assertEquals(2, slider.getAdapter().getCount());
		// One indicator dot is shown per slider page.
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.circlelayout)).getChildCount());
		// The slider turns on its own, so reaching page 1 within the longer 3000 limit shows the
		// auto-scroll is running.
		Wait.until(() -> slider.getCurrentItem() == 1, 3000);

		// The ad list is the pull-to-refresh list under the goods panel's parent.
		PullToRefreshListView pull = (PullToRefreshListView) ((View) goodsLayout.getParent()).findViewById(R.id.listview);
		ListView ads = pull.getRefreshableView();
		// The first adapter is kept so the later refresh can be recognised by a new adapter
		// instance.
		ListAdapter first = items(ads);
		assertEquals(2, first.getCount());
		// The second ad opens the web screen with that ad's title and page.
		row(ads, 1).findViewById(R.id.item_contentLayout).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(HdWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("邀请好友，一起领优惠券", web.getStringExtra("title"));
		assertEquals("http://app.shop.example/cus/article/special?type=invite", web.getStringExtra("url"));

		row(goods, 0).findViewById(R.id.item_hd_goodsLayout).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getIntExtra("goodsId", 0));
		row(goods, 0).findViewById(R.id.hd_goods_add).performClick();
		toast("添加成功");
		// The add is checked against the server's own cart list for this user, not only by the
		// toast.
		assertEquals(1, ShopUser.post("/cart/list", "token", Common.getUid(activity)).getJSONObject("result").getIntValue("total"));

		// Tapping the goods panel hides it.
		goodsLayout.performClick();
		assertEquals(View.GONE, goodsLayout.getVisibility());
		// Pulling down by 400 refreshes the ads. The wait needs both a new adapter and the refresh
		// to have ended, and the refresh makes the goods panel visible again.
		pull(pull, 400);
		Wait.until(() -> items(ads) != first && !pull.isRefreshing());
		assertEquals(2, items(ads).getCount());
		assertEquals(View.VISIBLE, goodsLayout.getVisibility());
	}

	@Test
	public void aKeywordWithNoGoodsSaysSo() throws Exception {
		HdActivity activity = open("榴莲");
		// A keyword with no matching goods toasts and leaves the goods panel hidden.
		toast("未搜索到相关商品");
		assertEquals(View.GONE, activity.findViewById(R.id.hd_goods_layout).getVisibility());
	}

	@Test
	public void shopTabPagesGoodsAndTheCartBarFollowsAnAdd() throws Exception {
		// An empty keyword is enough here because the shop tab lists goods by category, not by
		// search.
		HdActivity activity = open("");
		((ViewGroup) activity.findViewById(R.id.radiogroup)).getChildAt(1).performClick();
		ListView menu = (ListView) activity.findViewById(R.id.left_menu);
		// The menu shows four categories, with the first checked by name.
		Wait.until(() -> shows(menu, 4));
		assertEquals("水果", text(row(menu, 0), R.id.menu_name));
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.right_menu_fragment).findViewById(R.id.listview);
		ListView goods = pull.getRefreshableView();
		// The first category's goods fit in one page of three.
		Wait.until(() -> shows(goods, 3));
		// Pulling up by 400 asks for the next page; the toast and the unchanged count of 3 show
		// there is none.
		pull(pull, -400);
		toast("没有更多数据了");
		assertEquals(3, items(goods).getCount());

		row(goods, 0).findViewById(R.id.shop_goods_add).performClick();
		toast("添加成功");
		TextView count = (TextView) activity.findViewById(R.id.shopcar_num);
		Wait.until(() -> "1".equals(count.getText().toString()));
		// The cart bar follows the add: one item at 12.80.
		assertEquals("共12.80元", text(activity, R.id.all_price));
		activity.findViewById(R.id.shopcarLayout).performClick();
		ListView cart = (ListView) activity.findViewById(R.id.shopcar_listview);
		assertEquals(View.VISIBLE, cart.getVisibility());
		Wait.until(() -> shows(cart, 1));
		// Increasing the cart row gives 2 items and a total of 25.60.
		row(cart, 0).findViewById(R.id.increass_btn).performClick();
		Wait.until(() -> "2".equals(count.getText().toString()));
		assertEquals("共25.60元", text(activity, R.id.all_price));

		activity.findViewById(R.id.ok_btn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GdAddressNewActivity.class.getName(), next.getComponent().getClassName());
		// Checkout passes the cart of 2 on to the delivery address screen.
		assertEquals(2, ((ShopCarBin) next.getSerializableExtra("shopcar")).getTotal());

		// Picking the second category replaces the right-hand fragment, so its list is looked up
		// again.
		row(menu, 1).performClick();
		ListView drinkList = ((PullToRefreshListView) activity.findViewById(R.id.right_menu_fragment).findViewById(R.id.listview)).getRefreshableView();
		Wait.until(() -> shows(drinkList, 3));
		assertEquals("矿泉水 550ml", text(row(drinkList, 0), R.id.shop_goods_name));
		((ShopGoodsBin) items(drinkList).getItem(1)).cover = null;
		// With the second item's cover removed, binding it into the first row's existing view must
		// show the error drawable rather than keep that row's image.
		View reused = items(drinkList).getView(1, row(drinkList, 0), drinkList);
		assertEquals(R.drawable.ico_error, shadowOf(((ImageView) reused.findViewById(R.id.shop_goods_image)).getDrawable()).getCreatedFromResId());
		// The search bar opens the search screen.
		activity.findViewById(R.id.searchLayout).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The threads whose stack runs in HdFragment: its slider's auto-scroll. */
	private static Set<Thread> sliders() {
		// Every live thread whose stack text names HdFragment is counted.
		Set<Thread> threads = new HashSet<>();
		Thread.getAllStackTraces().forEach((t, stack) -> {
			if (Arrays.toString(stack).contains("HdFragment")) threads.add(t);
		});
		return threads;
	}

	@Test
	public void theSliderStopsTurningOnceTheScreenIsGone() throws Exception {
		// Slider threads already running are taken as a baseline, so only threads this screen
		// starts are judged.
		Set<Thread> before = sliders();
		ShopUser.signIn(RuntimeEnvironment.getApplication());
		ActivityController<HdActivity> screen = Robolectric.buildActivity(HdActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HdActivity.class).putExtra("key", "")).setup();
		// Setup must start at least one new slider thread.
		Wait.until(() -> sliders().size() > before.size());
		screen.pause().stop().destroy();
		// After destroy, every remaining slider thread must be one from the baseline.
		Wait.until(() -> before.containsAll(sliders()));
	}

	@Test
	public void anEmptyCartCannotCheckOut() throws Exception {
		HdActivity activity = open("");
		((ViewGroup) activity.findViewById(R.id.radiogroup)).getChildAt(1).performClick();
		// The menu's four rows show the shop tab has loaded before checkout is pressed.
		Wait.until(() -> shows((ListView) activity.findViewById(R.id.left_menu), 4));
		activity.findViewById(R.id.ok_btn).performClick();
		assertEquals("购物车为空", ShadowToast.getTextOfLatestToast());
		// An empty cart toasts and nothing is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
