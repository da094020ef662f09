package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.solnelix.runningmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.ShopUser;

/** The user's coupons, as Mine opens them, and the choice for an order too small for a coupon. */
@RunWith(RobolectricTestRunner.class)
public class MyYhqActivityTest {

	@Test
	public void couponsShownAndTooSmallAnOrderRefused() throws Exception {
		ShopUser.signIn(RuntimeEnvironment.getApplication());
		MyYhqActivity mine = Robolectric.buildActivity(MyYhqActivity.class).setup().get();
		OrderScreens.waitRows(mine, 2);
		assertEquals("新人券", OrderScreens.text(mine, 0, R.id.item_name));
		assertEquals("￥5.00", OrderScreens.text(mine, 0, R.id.item_price));
		assertEquals(true, OrderScreens.text(mine, 0, R.id.item_other).startsWith("满20.00元可用，有效期至"));
		OrderScreens.tap(mine, R.id.item_name, "新人券");
		assertFalse(mine.isFinishing());

		Intent choose = new Intent(mine, MyYhqActivity.class).putExtra("type", 1).putExtra("allprice", 30.0);
		MyYhqActivity order = Robolectric.buildActivity(MyYhqActivity.class, choose).setup().get();
		OrderScreens.waitRows(order, 2);
		OrderScreens.tap(order, R.id.item_name, "新人满减券");
		assertEquals("未满60.00元，不能使用该优惠券", ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());
	}
}
