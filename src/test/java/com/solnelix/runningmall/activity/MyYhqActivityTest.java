/*
 * Checks the coupon screen in its two uses. Opened plainly, it lists the user's two coupons with
 * name, amount and minimum, and tapping one does not close it. Opened with type 1 and an allprice
 * extra, it acts as a chooser and refuses a coupon whose minimum that price does not reach.
 */
package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static support.Screens.list;
import static support.Screens.row;
import static support.Screens.shows;
import static support.Screens.tap;
import static support.Screens.text;

import android.content.Intent;
import android.widget.ListView;

import com.solnelix.runningmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.ShopUser;
import support.Wait;

/** The user's coupons, as Mine opens them, and the choice for an order too small for a coupon. */
@RunWith(RobolectricTestRunner.class)
public class MyYhqActivityTest {

	@Test
	public void couponsShownAndTooSmallAnOrderRefused() throws Exception {
		ShopUser.signIn(RuntimeEnvironment.getApplication());
		MyYhqActivity mine = Robolectric.buildActivity(MyYhqActivity.class).setup().get();
		ListView coupons = list(mine);
		Wait.until(() -> shows(coupons, 2));
		assertEquals("新人券", text(row(coupons, 0), R.id.item_name));
		assertEquals("￥5.00", text(row(coupons, 0), R.id.item_price));
		// The minimum text is followed by an expiry date, so only its start is compared.
		assertEquals(true, text(row(coupons, 0), R.id.item_other).startsWith("满20.00元可用，有效期至"));
		tap(coupons, R.id.item_name, "新人券");
		assertFalse(mine.isFinishing());

		// 30.0 is below the 60.00 minimum of the coupon tapped below, so the choice is refused and
		// the screen stays open.
		Intent choose = new Intent(mine, MyYhqActivity.class).putExtra("type", 1).putExtra("allprice", 30.0);
		MyYhqActivity order = Robolectric.buildActivity(MyYhqActivity.class, choose).setup().get();
		Wait.until(() -> shows(list(order), 2));
		tap(list(order), R.id.item_name, "新人满减券");
		assertEquals("未满60.00元，不能使用该优惠券", ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());
	}
}
