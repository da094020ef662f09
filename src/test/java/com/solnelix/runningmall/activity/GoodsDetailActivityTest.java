/*
 * Opens the goods detail screen for one seeded goods id and walks it from display to checkout. It
 * covers the name, the price and the two-image album with its page counter, then the quantity
 * stepper, adding to the cart, trimming the cart from its popup list, and the intents for
 * checkout, the web page and a recommended item. The cart count and total carry over from step to
 * step, so each expected number follows from the ones before it.
 */
package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.row;
import static support.Screens.shows;
import static support.Screens.text;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.ShopCarBin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.ShopUser;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

	@Test
	public void showsTheGoodsAndAddsTheChosenQuantityToTheCart() throws Exception {
		// Signing in before setup lets the screen's first requests and the cart run for this user.
		ShopUser.signIn(RuntimeEnvironment.getApplication());
		// as a goods row of the shop tab opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goodsId", 101);
		GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		// The quantity field reads 1 only once the detail has loaded, so this wait also covers the
		// name and price checks after it.
		Wait.until(() -> "1".equals(text(activity, R.id.num)));
		assertEquals("红富士苹果 500g", text(activity, R.id.goods_name));
		assertEquals("￥12.80", text(activity, R.id.goods_price));
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.pargerLayout);
		ViewPager album = (ViewPager) pager.getChildAt(0);
		assertEquals(2, album.getAdapter().getCount());
		// The counter is split over two views, the current index and the total with its separator,
		// and joined they read 1/2.
		assertEquals("1/2", text(pager, R.id.page_index) + text(pager, R.id.image_total_num));
		album.setCurrentItem(1);
		// Turning the album to its second image updates only the index view.
		assertEquals("2/", text(pager, R.id.page_index));

		activity.findViewById(R.id.ok_btn).performClick();
		// Checkout with nothing in the cart only toasts.
		assertEquals("购物车为空", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.add).performClick();
		activity.findViewById(R.id.add).performClick();
		activity.findViewById(R.id.reduction).performClick();
		// The stepper goes 1, 2, 3, then back to 2.
		assertEquals("2", text(activity, R.id.num));
		activity.findViewById(R.id.add_btn).performClick();
		// Adding puts the chosen quantity into the cart: 2 items at 12.80 make the 25.60 total.
		Wait.until(() -> "2".equals(text(activity, R.id.shopcar_num)));
		assertEquals("共25.60元", text(activity, R.id.all_price));
		activity.findViewById(R.id.shopcarLayout).performClick();
		ListView cart = (ListView) activity.findViewById(R.id.shopcar_listview);
		Wait.until(() -> shows(cart, 1));
		// Decreasing the only cart row from 2 leaves 1 item.
		row(cart, 0).findViewById(R.id.decreass_btn).performClick();
		Wait.until(() -> "1".equals(text(activity, R.id.shopcar_num)));

		activity.findViewById(R.id.ok_btn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GdAddressNewActivity.class.getName(), next.getComponent().getClassName());
		// The checkout intent carries the cart with its reduced total of 1.
		assertEquals(1, ((ShopCarBin) next.getSerializableExtra("shopcar")).getTotal());
		activity.findViewById(R.id.goods_detail_right).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(HdWebActivity.class.getName(), web.getComponent().getClassName());
		// The web page gets the goods name as its title and a URL built from goods id 101.
		assertEquals("红富士苹果 500g", web.getStringExtra("title"));
		assertEquals("http://app.shop.example/cus/goods/page?id=101", web.getStringExtra("url"));
		ViewGroup recommend = (ViewGroup) activity.findViewById(R.id.otherLayout);
		// Two recommended goods are shown, and tapping the first opens detail for its own id.
		assertEquals(2, recommend.getChildCount());
		recommend.getChildAt(0).performClick();
		assertEquals(102, shadowOf(activity).getNextStartedActivity().getIntExtra("goodsId", 0));
	}
}
