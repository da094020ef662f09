/*
 * Drives OrderDetailActivity against the shop server for one freshly submitted order, opened as
 * each of three callers opens it: straight after submit (type 1), from the order list (type 2) and
 * from the nearby-orders answer (type 3). Setup puts two of goods 101 in the cart, submits them
 * for Alipay and reads the order number back from the order list. Payment outcomes come from
 * PayTask and WXAPIFactory, whose answer the after-method resets, while the server is moved on by
 * posting to its notify endpoint. The action buttons depend on the order's state, so each one is
 * waited for before it is tapped.
 */
package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.list;
import static support.Screens.row;
import static support.Screens.shows;
import static support.Screens.text;
import static support.Screens.toast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.NearMsg;
import com.solnelix.runningmall.bean.OrderBin;
import com.solnelix.runningmall.bean.SubmitOrderBin;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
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

/** An order's detail as each of its three openers hands it over, with payment, sign, rating, refund and delete. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private ShopUser user;
	private SubmitOrderBin submitted;
	/**
	 * The server's order number, taken from the first entry of the order list.
	 */
	private String sn;

	/** An order of two apples, submitted as SubmitOrdersActivity does, to be paid with Alipay. */
	@Before
	public void submit() throws Exception {
		user = ShopUser.signIn(app);
		ShopUser.post("/cart/update", "token", user.token, "type", "add", "goods_id", "101", "num", "2");
		submitted = ShopUser.post("/order/submit", "token", user.token, "address", "福田区福华路1号", "ship_time", "0",
				"ship_name", "张三", "ship_mobile", user.mobile, "payment_type", "alipay", "latitude", "22.5410",
				"longitude", "114.0600").getObject("result", SubmitOrderBin.class);
		sn = ShopUser.post("/order/list", "token", user.token).getJSONArray("result").getJSONObject(0)
				.getJSONObject("order_info").getString("order_sn");
	}

	@After
	public void unpaid() {
		// Both answers go back to unpaid, so a test that sets one to paid does not change the next
		// test's payments.
		PayTask.setAnswerPaid(false);
		WXAPIFactory.setAnswerPaid(false);
	}

	private static OrderDetailActivity open(Intent intent) {
		// setClass points any intent, including one captured from another screen, at the detail
		// screen before the screen is built.
		return Robolectric.buildActivity(OrderDetailActivity.class, intent.setClass(RuntimeEnvironment.getApplication(),
				OrderDetailActivity.class)).setup().get();
	}

	/** Waits for the action the order's state offers, then taps it. */
	private static void press(Activity detail, String action) {
		ViewGroup buttons = (ViewGroup) detail.findViewById(R.id.order_detail_buttonLayout);
		// The buttons appear once the order's state is known, so the label is waited for; the
		// first matching button is tapped.
		Wait.until(() -> find(buttons, action) != null);
		find(buttons, action).performClick();
	}

	private static View find(ViewGroup buttons, String action) {
		for (int i = 0; i < buttons.getChildCount(); i++) {
			// Every child is cast to Button; null means no label matches yet, which press keeps
			// waiting on.
			if (((Button) buttons.getChildAt(i)).getText().toString().equals(action)) {
				return buttons.getChildAt(i);
			}
		}
		return null;
	}

	private static String state(Activity detail) {
		return text(detail, R.id.orderState);
	}

	private static void pay(Activity detail, String answer) {
		// Clears earlier toasts, so the same failure text left by a previous attempt cannot
		// satisfy the wait; the dialog's ok button then starts the payment.
		ShadowToast.reset();
		press(detail, "去支付");
		((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ok_btn).performClick();
		toast(answer);
	}

	@Test
	public void submittedOrderPaidSignedRatedAndDeleted() throws Exception {
		final OrderDetailActivity detail = open(new Intent().putExtra("order", submitted).putExtra("payType", "alipay")
				.putExtra("type", 1));
		// PayTask answers unpaid unless told otherwise, so the first Alipay attempt fails.
		pay(detail, "支付失败");
		assertEquals("订单号：" + sn, text(detail, R.id.orderNum));
		assertEquals("实付：￥30.60", text(detail, R.id.order_detail_allPrice));
		// Choosing WeChat unchecks the Alipay box, so the second attempt goes through
		// WXAPIFactory, which also answers unpaid.
		detail.findViewById(R.id.checkbox_weixin).performClick();
		assertFalse(((CheckBox) detail.findViewById(R.id.checkbox_zfb)).isChecked());
		pay(detail, "支付失败");
		assertEquals("待付款", state(detail));

		// Marking the order paid on the server and making WXAPIFactory answer paid lets the third
		// attempt succeed and the state move on.
		ShopUser.post("/pay/notify", "out_trade_no", sn);
		WXAPIFactory.setAnswerPaid(true);
		pay(detail, "支付成功");
		press(detail, "确认收货");
		press(detail, "评价");
		// The rating screen's intent is captured here and the screen is built separately; the
		// state must read as signed before any rating is given.
		Intent rate = shadowOf(detail).getNextStartedActivity();
		assertEquals("已签收", state(detail));

		OrderScoreActivity score = Robolectric.buildActivity(OrderScoreActivity.class, rate).setup().get();
		// One goods row is expected, and the runner's name must match the one in the order the
		// intent carries.
		assertEquals(1, ((LinearLayout) score.findViewById(R.id.order_score_spLayout)).getChildCount());
		assertEquals(((OrderBin) rate.getSerializableExtra("order")).getShip().getRunner_name(),
				text(score, R.id.order_score_runman_name));
		((RatingBar) score.findViewById(R.id.order_score_ratingbar)).setRating(4);
		score.findViewById(R.id.ok_btn).performClick();
		// Submitting the score updates the still-open detail screen to the rated state, and the
		// server stores the score of 4 as "4.0".
		Wait.until(() -> "已评价".equals(state(detail)));
		assertEquals("已评分", ShadowToast.getTextOfLatestToast());
		assertEquals("4.0", ShopUser.post("/order/detail", "token", user.token, "order_id",
				String.valueOf(submitted.getOrder_id())).getJSONObject("result").getJSONObject("order_info").getString("score"));
		press(detail, "删除订单");
		// Deleting the order finishes the detail screen.
		Wait.until(detail::isFinishing);
	}

	@Test
	public void myOrdersOpenTheDetailWhereARefundIsAsked() throws Exception {
		// Paying on the server puts the order in delivery, which the list shows together with its
		// total.
		ShopUser.post("/pay/notify", "out_trade_no", sn);
		MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView orders = list(mine);
		Wait.until(() -> shows(orders, 1));
		assertEquals("配送中", text(row(orders, 0), R.id.state));
		assertEquals("￥30.60", text(row(orders, 0), R.id.allprice));
		row(orders, 0).findViewById(R.id.item_layout).performClick();
		Intent next = shadowOf(mine).getNextStartedActivity();
		// The list opens the detail with type 2, whose buttons include the refund request.
		assertEquals(2, next.getIntExtra("type", 0));

		final OrderDetailActivity detail = open(next);
		press(detail, "申请退款");
		Wait.until(() -> "已退款".equals(state(detail)));
		assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
		press(detail, "删除订单");
		Wait.until(detail::isFinishing);
		// After the deletion, a freshly built order list must load no rows.
		ListView reloaded = list(Robolectric.buildActivity(MyOrderActivity.class).setup().get());
		Wait.until(() -> shows(reloaded, 0));
	}

	@Test
	public void nearbyOrderShowsItsRunner() throws Exception {
		ShopUser.post("/pay/notify", "out_trade_no", sn);
		// The nearby answer lists orders with their runners; the entry with this order's id is
		// passed on with type 3.
		NearMsg near = ShopUser.post("/geographical/nearby", "token", user.token, "latitude", "22.5410", "longitude",
				"114.0600").getObject("result", NearMsg.class);
		Intent nearby = null;
		for (int i = 0; i < near.getOrders().size(); i++) {
			if (near.getOrders().get(i).getOrder_id() == submitted.getOrder_id()) {
				nearby = new Intent().putExtra("order", near.getOrders().get(i)).putExtra("type", 3);
			}
		}
		OrderDetailActivity detail = open(nearby);
		// The runner-location button opens RunLocationActivity with type 0.
		press(detail, "跑男位置");
		Intent where = shadowOf(detail).getNextStartedActivity();
		assertEquals(RunLocationActivity.class.getName(), where.getComponent().getClassName());
		assertEquals(0, where.getIntExtra("type", -1));
		assertEquals(near.getOrders().get(0).getName(), text(detail, R.id.order_detail_runman_name));
		assertEquals("收货人：张三", text(detail, R.id.order_detail_username));
	}
}
