/*
 * Shows one order and the actions its status allows. The order id is taken from whichever bean the
 * caller passed, chosen by "type". getOrderDetail loads the order from ORDERDETAIL, fills
 * `orderBin` and `payInfo`, and calls showOrder. showOrder renders the order and rebuilds the
 * action buttons for the status. Each button goes through onOrderAction: it opens payment, shows
 * the runner's location, sends sign, refund or delete to the server, or opens rating. Payment uses
 * the method in `paymentType`, chosen with two mutually exclusive checkboxes. Alipay runs PayTask
 * on a worker thread; WeChat sends a PayReq through `wxApi`. Both paths end in payResult, which
 * reloads the order on success, and a rating broadcast also triggers a reload.
 */
package com.solnelix.runningmall.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.AliPayInfo;
import com.solnelix.runningmall.bean.NearOrders;
import com.solnelix.runningmall.bean.OrderBin;
import com.solnelix.runningmall.bean.OrderGoods;
import com.solnelix.runningmall.bean.OrderInfo;
import com.solnelix.runningmall.bean.OrderShip;
import com.solnelix.runningmall.bean.SubmitOrderBin;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.solnelix.runningmall.widget.CircleImageView;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情：type 1 提交订单（SubmitOrderBin，带payType），2 我的订单（OrderBin），3 附近订单（NearOrders）
 */
public class OrderDetailActivity extends IndexActivity implements CompoundButton.OnCheckedChangeListener, IWXAPIEventHandler {

	/** 订单状态，与服务器一致 */
	private static final int STATE_UNPAID = 0, STATE_WAITING = 1, STATE_DELIVERING = 2, STATE_SIGNED = 3;
	/** 订单操作 */
	private static final int ACTION_PAY = 0, ACTION_RUNNER = 1, ACTION_SIGN = 2, ACTION_REFUND = 3, ACTION_DELETE = 4,
			ACTION_RATE = 5;

	private TextView tvOrderNum, tvOrderState, tvUserName, tvPhone, tvAddress;
	private TextView tvRunName, tvRunPhone, tvZffs, tvPrice, tvRunPrice, tvYhe, tvAllPrice, tvBz;
	private CircleImageView imgRunHead;
	private RatingBar runRatingBar;
	private LinearLayout spLayout, zfLayout, zffsLayout, buttonLayout;
	private CheckBox checkboxZfb, checkboxWx;
	private XZImageLoader mImageLoader;
	private IWXAPI wxApi;

	/**
	 * The only value kept from the intent; every request on this screen identifies the order by
	 * it.
	 */
	private int orderId;
	/**
	 * Replaced on each successful load. The action buttons exist only after showOrder has run, so
	 * the actions always see a loaded order.
	 */
	private OrderBin orderBin;
	/**
	 * Read from the same "result" object as the order. It is the order string passed to Alipay, or
	 * the prepayId sent to WeChat.
	 */
	private String payInfo = "";
	/**
	 * "" means no method chosen; it is written only by onCheckedChanged.
	 */
	private String paymentType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "订单详情");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		mImageLoader = new XZImageLoader(mContext);
		tvOrderNum = (TextView) findViewById(R.id.orderNum);
		tvOrderState = (TextView) findViewById(R.id.orderState);
		tvUserName = (TextView) findViewById(R.id.order_detail_username);
		tvPhone = (TextView) findViewById(R.id.order_detail_phone);
		tvAddress = (TextView) findViewById(R.id.order_detail_address);
		spLayout = (LinearLayout) findViewById(R.id.order_detail_spLayout);
		imgRunHead = (CircleImageView) findViewById(R.id.order_detail_runman_headimage);
		tvRunName = (TextView) findViewById(R.id.order_detail_runman_name);
		runRatingBar = (RatingBar) findViewById(R.id.order_detail_runman_ratingbar);
		tvRunPhone = (TextView) findViewById(R.id.order_detail_runman_phone);
		zfLayout = (LinearLayout) findViewById(R.id.order_detail_zfLayout);
		checkboxZfb = (CheckBox) findViewById(R.id.checkbox_zfb);
		checkboxWx = (CheckBox) findViewById(R.id.checkbox_weixin);
		zffsLayout = (LinearLayout) findViewById(R.id.zffsLayout);
		tvZffs = (TextView) findViewById(R.id.order_detail_zffs);
		tvPrice = (TextView) findViewById(R.id.order_detail_price);
		tvRunPrice = (TextView) findViewById(R.id.order_detail_runprice);
		tvYhe = (TextView) findViewById(R.id.order_detail_yhe);
		tvAllPrice = (TextView) findViewById(R.id.order_detail_allPrice);
		tvBz = (TextView) findViewById(R.id.order_detail_bz);
		buttonLayout = (LinearLayout) findViewById(R.id.order_detail_buttonLayout);
		// The listeners are attached before checkPayType runs below, so the preset check also
		// fills `paymentType`.
		checkboxZfb.setOnCheckedChangeListener(this);
		checkboxWx.setOnCheckedChangeListener(this);

		// A missing "type" falls to the default branch and is read as an OrderBin.
		switch (getIntent().getIntExtra("type", 2)) {
		case 1:
			// Type 1 also carries the payment method chosen when the order was submitted, and that
			// method is pre-checked.
			orderId = ((SubmitOrderBin) getIntent().getSerializableExtra("order")).getOrder_id();
			checkPayType(getIntent().getStringExtra("payType"));
			break;
		case 3:
			orderId = ((NearOrders) getIntent().getSerializableExtra("order")).getOrder_id();
			break;
		default:
			orderId = ((OrderBin) getIntent().getSerializableExtra("order")).getOrder_info().getOrder_id();
			break;
		}
		// If this activity's intent carries a WeChat response, handleIntent passes it to onResp.
		wxApi = WXAPIFactory.createWXAPI(mContext, RunningManApp.WX_APPID);
		wxApi.handleIntent(getIntent(), this);
		// After an order is rated, OrderScoreActivity's broadcast reloads this order so the new
		// status and buttons appear.
		registerReceiver(new IntentFilter(OrderScoreActivity.ORDERSCOREACTION), new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				getOrderDetail();
			}
		});
		getOrderDetail();
	}

	/** 勾选支付方式 */
	private void checkPayType(String payType) {
		if (SubmitOrdersActivity.ALIPAY.equals(payType)) {
			checkboxZfb.setChecked(true);
		} else if (SubmitOrdersActivity.WXPAY.equals(payType)) {
			checkboxWx.setChecked(true);
		}
	}

	/**
	 * 获取订单详情
	 */
	private void getOrderDetail() {
		String uid = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uid)) {
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "token", uid));
			params.add(new ParamsKey(true, "order_id", String.valueOf(orderId)));
			showProgressDialog();
			getNetDataByGet(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						orderBin = JSONObject.parseObject(t.getString("result"), OrderBin.class);
						// "result" is parsed twice: once as the full order and once just for its
						// pay_info.
						payInfo = JSONObject.parseObject(t.getString("result"), AliPayInfo.class).getPay_info();
						showOrder();
					}
				}
			}, GlobalInterface.LOGISTIC_SERVER + GlobalInterface.ORDERDETAIL, FeatureFunction.spellGetParams(params));
		}
	}

	/**
	 * 显示订单：编号、状态、商品、价格、收货地址、支付方式、跑男，以及当前状态可做的操作
	 */
	private void showOrder() {
		OrderInfo info = orderBin.getOrder_info();
		OrderShip ship = orderBin.getShip();
		tvOrderNum.setText("订单号：" + info.getOrder_sn());
		tvOrderState.setText(info.getStatus_text());
		tvUserName.setText("收货人：" + ship.getConsignee_name());
		tvPhone.setText(ship.getConsignee_mobile());
		tvAddress.setText(ship.getConsignee_address());

		// Both containers are emptied first, so repeated loads do not duplicate goods rows or
		// buttons.
		spLayout.removeAllViews();
		if (orderBin.getGoods() != null) {
			for (OrderGoods goods : orderBin.getGoods()) {
				View itemLayout = getLayoutInflater().inflate(R.layout.item_order_detail, spLayout, false);
				((TextView) itemLayout.findViewById(R.id.goods_name)).setText(goods.getName());
				((TextView) itemLayout.findViewById(R.id.goods_num)).setText("X" + goods.getQuantity());
				((TextView) itemLayout.findViewById(R.id.goods_price)).setText("￥" + goods.getPrice());
				mImageLoader.loadImage(mContext, (ImageView) itemLayout.findViewById(R.id.good_image), goods.getCover());
				spLayout.addView(itemLayout);
			}
		}

		// With no runner assigned, a placeholder name is shown and no avatar is loaded.
		if (TextUtils.isEmpty(ship.getRunner_name())) {
			tvRunName.setText("暂无跑男接单");
		} else {
			tvRunName.setText(ship.getRunner_name());
			mImageLoader.loadImage(mContext, imgRunHead, ship.getRunner_avatar());
		}
		tvRunPhone.setText(ship.getRunner_mobile());
		// An empty score shows 0 stars; otherwise the string is parsed as the rating.
		runRatingBar.setRating(TextUtils.isEmpty(ship.getRunner_score()) ? 0 : Float.parseFloat(ship.getRunner_score()));

		tvPrice.setText("商品金额：￥" + info.getAmount());
		tvRunPrice.setText("配送费：￥" + info.getShip_fee());
		tvYhe.setText("优惠：-￥" + info.getDiscount());
		tvAllPrice.setText("实付：￥" + info.getPay_money());
		tvBz.setText("备注：" + info.getNote());

		int status = info.getStatus();
		if (status == STATE_UNPAID) {
			zfLayout.setVisibility(View.VISIBLE);
			zffsLayout.setVisibility(View.GONE);
			// The server's payment_type is pre-checked only while nothing is chosen, so a reload
			// keeps the user's selection.
			if (TextUtils.isEmpty(paymentType)) {
				checkPayType(info.getPayment_type());
			}
		} else {
			zfLayout.setVisibility(View.GONE);
			zffsLayout.setVisibility(View.VISIBLE);
			// Any payment_type other than WXPAY is labelled 支付宝.
			tvZffs.setText(SubmitOrdersActivity.WXPAY.equals(info.getPayment_type()) ? "微信支付" : "支付宝");
		}

		//当前状态可做的操作
		buttonLayout.removeAllViews();
		// Status 0 allows pay or delete, 1 refund, 2 runner, confirm receipt or refund, and 3
		// rate, refund or delete; every other status gets delete only.
		switch (status) {
		case STATE_UNPAID:
			addButton("去支付", ACTION_PAY);
			addButton("删除订单", ACTION_DELETE);
			break;
		case STATE_WAITING:
			addButton("申请退款", ACTION_REFUND);
			break;
		case STATE_DELIVERING:
			addButton("跑男位置", ACTION_RUNNER);
			addButton("确认收货", ACTION_SIGN);
			addButton("申请退款", ACTION_REFUND);
			break;
		case STATE_SIGNED:
			addButton("评价", ACTION_RATE);
			addButton("申请退款", ACTION_REFUND);
			addButton("删除订单", ACTION_DELETE);
			break;
		default://已评价、已退款
			addButton("删除订单", ACTION_DELETE);
			break;
		}
	}

	/**
	 * Each button captures its own action constant, so a click reaches onOrderAction with the
	 * right case.
	 */
	private void addButton(String text, final int action) {
		Button button = new Button(mContext);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOrderAction(action);
			}
		});
		buttonLayout.addView(button);
	}

	private void onOrderAction(int action) {
		switch (action) {
		case ACTION_PAY:
			showPayDialog();
			break;
		case ACTION_RUNNER:
			Intent runIntent = new Intent(mContext, RunLocationActivity.class);
			runIntent.putExtra("type", 0);
			runIntent.putExtra("order", orderBin);
			startActivity(runIntent);
			break;
		case ACTION_SIGN:
			orderAction(GlobalInterface.SIGNORDER, "已确认收货");
			break;
		case ACTION_REFUND:
			orderAction(GlobalInterface.REFUNDORDER, "退款成功");
			break;
		case ACTION_DELETE:
			orderAction(GlobalInterface.DELETORDER, "订单已删除");
			break;
		case ACTION_RATE:
			Intent scoreIntent = new Intent(mContext, OrderScoreActivity.class);
			scoreIntent.putExtra("order", orderBin);
			startActivity(scoreIntent);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	/**
	 * 签收、退款、删除订单
	 */
	private void orderAction(final String action, final String done) {
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", Common.getUid(mContext)));
		params.add(new ParamsKey(true, "order_id", String.valueOf(orderId)));
		showProgressDialog();
		getNetData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					ToastUtils.showShort(mContext, done);
					// A deleted order cannot be reloaded, so the screen closes; sign and refund
					// reload to show the new status.
					if (GlobalInterface.DELETORDER.equals(action)) {
						finish();
					} else {
						getOrderDetail();
					}
				}
			}
		}, GlobalInterface.LOGISTIC_SERVER + action, FeatureFunction.spellParams(params));
	}

	/** 选择支付类型 **/
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one box unchecks the other. Trace: WeChat is checked and Alipay is tapped, so
		// Alipay fires true. That unchecks WeChat, which fires false, but Alipay is now checked so
		// `paymentType` is not cleared. `paymentType` then becomes ALIPAY.
		if (isChecked) {
			if (buttonView == checkboxZfb) {
				checkboxWx.setChecked(false);
				paymentType = SubmitOrdersActivity.ALIPAY;
			} else {
				checkboxZfb.setChecked(false);
				paymentType = SubmitOrdersActivity.WXPAY;
			}
		} else if (!checkboxZfb.isChecked() && !checkboxWx.isChecked()) {
			paymentType = "";
		}
	}

	/**
	 * 确认支付：订单号、金额
	 */
	private void showPayDialog() {
		// No method chosen means no dialog and no payment.
		if (TextUtils.isEmpty(paymentType)) {
			ToastUtils.showShort(mContext, "请选择支付方式");
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.layout_order_pay, null);
		((TextView) view.findViewById(R.id.pop_orderNum)).setText("订单号：" + orderBin.getOrder_info().getOrder_sn());
		((TextView) view.findViewById(R.id.allprice)).setText("￥" + orderBin.getOrder_info().getPay_money());
		final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).show();
		view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				pay();
			}
		});
	}

	/**
	 * 调起支付宝或微信支付
	 */
	private void pay() {
		if (SubmitOrdersActivity.ALIPAY.equals(paymentType)) {
			// The pay string is copied into a final local so the worker thread uses the value from
			// the moment of the tap.
			final String info = payInfo;
			new Thread(new Runnable() {
				@Override
				public void run() {
					//支付宝的支付会阻塞，在子线程中调用
					final String result = new PayTask(OrderDetailActivity.this).pay(info);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// "resultStatus={" is 14 characters long. Example:
							// "resultStatus={9000};memo={}" gives start 14, and the text up to the
							// next "}" is "9000", which leads to pay_successful.
							int start = result.indexOf("resultStatus={") + 14;
							String status = result.substring(start, result.indexOf("}", start));
							// 9000 maps to success, 8000 to confirm_pay_result, 6001 to user
							// cancel, and any other code to failure; only 9000 reloads the order.
							if ("9000".equals(status)) {
								payResult(true, R.string.pay_successful);
							} else if ("8000".equals(status)) {
								payResult(false, R.string.confirm_pay_result);
							} else if ("6001".equals(status)) {
								payResult(false, R.string.user_cancel_pay);
							} else {
								payResult(false, R.string.pay_failed);
							}
						}
					});
				}
			}).start();
		} else {
			// Only appId and prepayId are filled in; the result comes back through onResp.
			PayReq req = new PayReq();
			req.appId = RunningManApp.WX_APPID;
			req.prepayId = payInfo;
			wxApi.sendReq(req);
		}
	}

	/** 微信支付的结果 **/
	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK counts as paid; a cancel gets its own message and every other code is
		// reported as a failure.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			payResult(true, R.string.pay_successful);
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			payResult(false, R.string.user_cancel_pay);
		} else {
			payResult(false, R.string.pay_failed);
		}
	}

	/** 显示支付结果，支付成功后刷新订单 */
	private void payResult(boolean paid, int msg) {
		ToastUtils.showShort(mContext, msg);
		// A successful payment reloads the order so its new status and buttons replace the payment
		// area.
		if (paid) {
			getOrderDetail();
		}
	}
}
