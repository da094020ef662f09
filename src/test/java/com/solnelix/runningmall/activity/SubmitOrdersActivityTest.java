/*
 * Follows the cart into an order: goods are put in the cart on the server, the address screen is
 * built with that cart as the cart screen does, and its ok button opens the submit screen. Setup
 * signs in and saves a fixed location, which the address map must centre on. The tests check
 * pricing with the delivery fee and coupons, the choices made before submitting, what the server
 * stores for the order, and the refusals for incomplete details.
 */
package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.items;
import static support.Screens.list;
import static support.Screens.open;
import static support.Screens.row;
import static support.Screens.shows;
import static support.Screens.tap;
import static support.Screens.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.AddressInfo;
import com.solnelix.runningmall.bean.ShopCarBin;
import com.solnelix.runningmall.bean.SubmitOrderBin;
import com.solnelix.runningmall.bean.User;
import com.solnelix.runningmall.global.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.ShopUser;
import support.Wait;

/** The cart's way to an order: GdAddressNewActivity picks the address, SubmitOrdersActivity prices and submits it. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrdersActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private ShopUser user;

	@Before
	public void signIn() throws Exception {
		user = ShopUser.signIn(app);
		// The position the address map's camera is expected to show.
		Common.saveLocation(app, new LatLng(22.5410, 114.0600));
	}

	/** Puts the goods in the cart and opens the address screen as the cart's ok button does. */
	private GdAddressNewActivity openAddress(String goodsId) throws Exception {
		// Adds the goods on the server and reads the whole cart back, so the screen gets a cart
		// built from the server's own answer.
		ShopUser.post("/cart/update", "token", user.token, "type", "add", "goods_id", goodsId);
		ShopCarBin cart = ShopUser.post("/cart/list", "token", user.token).getObject("result", ShopCarBin.class);
		Intent intent = new Intent(app, GdAddressNewActivity.class).putExtra("shopcar", cart);
		return Robolectric.buildActivity(GdAddressNewActivity.class, intent).setup().get();
	}

	/** Presses ok_btn and opens the submit screen it starts. */
	private static SubmitOrdersActivity next(GdAddressNewActivity address) {
		return open(address, R.id.ok_btn, SubmitOrdersActivity.class);
	}

	@Test
	public void savedAddressAndCouponMakeAnOrder() throws Exception {
		// The server already holds one saved address, so the address screen lists one row to
		// choose.
		ShopUser.post("/address/add", "token", user.token, "name", "张三", "mobile", "13700000009", "address", "福田区1号",
				"latitude", "22.54", "longitude", "114.06");
		// Installed before the screens are built, so every request they make is recorded for the
		// final check.
		Sent sent = Sent.record();
		Common.saveLocationAddress(app, "福田区福华路");
		GdAddressNewActivity address = openAddress("103");
		assertEquals("福田区福华路", text(address, R.id.edt_address));
		AMap map = ((MapView) address.findViewById(R.id.bmapView)).getMap();
		assertEquals(22.5410, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(1, map.getMapScreenMarkers().size());
		final ListView rows = (ListView) address.findViewById(R.id.listview);
		Wait.until(() -> shows(rows, 1));
		// The box is read from a fresh adapter view, so the check covers the adapter's state and
		// not just the tapped view.
		rows.performItemClick(row(rows, 0), 0, 0);
		assertTrue(((CheckBox) items(rows).getView(0, null, rows).findViewById(R.id.item_address_checkbox)).isChecked());

		final SubmitOrdersActivity submit = next(address);
		assertEquals("福田区1号", text(submit, R.id.address));
		// Before the quantity change, the order carries a 5.00 delivery fee and two coupons can be
		// used.
		Wait.until(() -> "￥5.00".equals(text(submit, R.id.order_goods_runprice)) && "(2张可用)".equals(text(submit, R.id.yhq_num)));
		ListView goods = (ListView) submit.findViewById(R.id.goods_listview);
		// One more unit raises the goods to 78.00, and the delivery fee shown becomes 0.00.
		row(goods, 0).findViewById(R.id.increass_btn).performClick();
		Wait.until(() -> "￥0.00".equals(text(submit, R.id.order_goods_runprice)) && "78.00元".equals(text(submit, R.id.order_goods_price)));

		// The chooser receives the goods total, 78.0, as allprice; the chosen coupon takes 10.00
		// off, so 78.00 minus 10.00 gives the 68.00 total.
		assertEquals(78.0, coupon(submit, "新人满减券").getDoubleExtra("allprice", 0), 0);
		Wait.until(() -> "￥68.00".equals(text(submit, R.id.order_allprice)));
		assertEquals("(10.00元优惠券)", text(submit, R.id.yhq_num));

		submit.findViewById(R.id.checkbox_weixin).performClick();
		// Item 2 of the time list is chosen; the server later holds a ship time about 7200 seconds
		// from now, checked within 60 seconds.
		submit.findViewById(R.id.timeLayout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		submit.findViewById(R.id.bzLayout).performClick();
		// Tapping the note row moves focus to the note field.
		assertTrue(submit.findViewById(R.id.edit_bz).isFocused());
		((EditText) submit.findViewById(R.id.edit_bz)).setText("放门口");
		submit.findViewById(R.id.ok_btn).performClick();
		// Submitting is asynchronous, so the test waits until a screen has been started before
		// consuming it.
		Wait.until(() -> shadowOf(submit).peekNextStartedActivity() != null);
		Intent detail = shadowOf(submit).getNextStartedActivity();
		assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());
		// The detail screen gets the chosen WeChat payment and type 1, the type used when it is
		// opened straight after submit.
		assertEquals("wxpay", detail.getStringExtra("payType"));
		assertEquals(1, detail.getIntExtra("type", 0));
		JSONObject order = ShopUser.post("/order/detail", "token", user.token, "order_id",
				String.valueOf(((SubmitOrderBin) detail.getSerializableExtra("order")).getOrder_id())).getJSONObject("result");
		assertEquals("张三", order.getJSONObject("ship").getString("consignee_name"));
		assertEquals("68.00", order.getJSONObject("order_info").getString("pay_money"));
		assertEquals("放门口", order.getJSONObject("order_info").getString("note"));
		assertEquals(System.currentTimeMillis() / 1000 + 7200, order.getJSONObject("ship").getLongValue("ship_time"), 60);
		// Each of these paths must have been requested on the recorded host during the flow.
		for (String call : new String[] { "cart/update", "coupon/list", "order/calculate", "order/submit" }) {
			assertTrue(call, sent.to("https://shop.example/cus/" + call));
		}
	}

	/** Opens the coupon screen as the submit screen does, taps the coupon and hands the choice back. */
	private static Intent coupon(SubmitOrdersActivity submit, String title) {
		submit.findViewById(R.id.yhqLayout).performClick();
		Intent choose = shadowOf(submit).getNextStartedActivity();
		// The chooser is built from the captured intent, and its result intent is handed back to
		// the submit screen as a normal activity result.
		MyYhqActivity coupons = Robolectric.buildActivity(MyYhqActivity.class, choose).setup().get();
		Wait.until(() -> shows(list(coupons), 2));
		tap(list(coupons), R.id.item_name, title);
		shadowOf(submit).receiveResult(choose, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
		// The captured intent is returned, so callers can check what the submit screen passed,
		// such as allprice.
		return choose;
	}

	@Test
	public void aCouponsMinimumCountsTheDeliveryFee() throws Exception {
		SubmitOrdersActivity submit = next(openAddress("110"));
		// Goods 110 give a 20.90 total including delivery; the 5.00 coupon with its 20.00 minimum
		// is accepted and leaves 15.90.
		Wait.until(() -> "￥20.90".equals(text(submit, R.id.order_allprice)));
		coupon(submit, "新人券");
		Wait.until(() -> "￥15.90".equals(text(submit, R.id.order_allprice)));
	}

	@Test
	public void incompleteDetailsAreRefused() throws Exception {
		User nameless = Common.getLoginResult(app);
		// A blank name in the saved login leaves the consignee empty, so the address screen
		// refuses to go on and starts nothing.
		nameless.name = "";
		Common.saveLoginResult(app, nameless);
		GdAddressNewActivity address = openAddress("103");
		address.findViewById(R.id.ok_btn).performClick();
		assertEquals("请编辑完整收货信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(address).getNextStartedActivity());

		((EditText) address.findViewById(R.id.edt_name)).setText(" ");
		// With the name set to a single space, the address screen lets the user on, but the submit
		// screen refuses: first for the missing address, then, once the extra address line is
		// typed, for the blank consignee.
		assertEquals("请选择收货地址", refusal(next(address)));
		((EditText) address.findViewById(R.id.edt_address_more)).setText("1号楼");
		assertEquals("收货人不能为空", refusal(next(address)));
		((EditText) address.findViewById(R.id.edt_name)).setText("张三");
		SubmitOrdersActivity submit = next(address);
		// The typed extra line becomes the address passed to the submit screen.
		assertEquals("1号楼", ((AddressInfo) submit.getIntent().getSerializableExtra("addressInfo")).getAddress());
		// With valid details, the missing payment method is the last refusal.
		assertEquals("请选择支付方式", refusal(submit));
	}

	private static String refusal(SubmitOrdersActivity submit) {
		// Waits for the total to show, so ok is pressed only after pricing; then requires that no
		// screen was started and returns the toast shown.
		Wait.until(() -> !text(submit, R.id.order_allprice).isEmpty());
		submit.findViewById(R.id.ok_btn).performClick();
		assertNull(shadowOf(submit).getNextStartedActivity());
		return ShadowToast.getTextOfLatestToast();
	}
}
