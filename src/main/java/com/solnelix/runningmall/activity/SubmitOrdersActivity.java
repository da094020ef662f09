/*
 * Shows a checkout screen for a cart passed in the Intent and lets the user change quantities,
 * pick a coupon, payment type, delivery slot and note, then posts the order. Displayed prices are
 * not computed locally: the first load, each successful quantity change and each chosen coupon
 * call orderCalculate, which shows the server's ship fee, discount and pay amount. That call also
 * caches amount plus ship fee in allPrice for the coupon picker. The goodsList, couponid,
 * paymentType, spinnerPoint and shipMobile fields are filled by the listeners and read by submit
 * when it builds the request. A successful cart edit or order sends a local broadcast so other
 * screens refresh the cart.
 */
package com.solnelix.runningmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.umeng.socialize.controller.utils.ToastUtil;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.adapter.ShopCarAdapter;
import com.solnelix.runningmall.bean.AddressInfo;
import com.solnelix.runningmall.bean.OrderCalculateBin;
import com.solnelix.runningmall.bean.ShopCarBin;
import com.solnelix.runningmall.bean.ShopCarGoods;
import com.solnelix.runningmall.bean.SubmitOrderBin;
import com.solnelix.runningmall.bean.User;
import com.solnelix.runningmall.bean.YhqBin;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.DataUtils;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.listener.ListViewItemListener;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.solnelix.runningmall.widget.ListViewForScrollView;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.List;

/** 
 *提交订单
 */
public class SubmitOrdersActivity extends IndexActivity implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

	private TextView tvName;
	private TextView tvAddress;
	private TextView tvAllprice;
	private TextView tvGoodsPrice;
	private TextView tvRunPrice;
	private TextView tvYhPrice;
	private TextView tvYhqNum;
	private CheckBox checkboxZfb;
	private CheckBox checkboxWx;
	private EditText edtBz;
	private ListViewForScrollView listview;
	private LinearLayout goodsLayout;
	private Spinner spinner;
	/**
	 * Index of the selected delivery slot, turned into ship_time by DataUtils.getOrderData in
	 * submit; it stays 0 until the spinner reports a selection.
	 */
	private int spinnerPoint = 0;
	/**
	 * Request code used when opening the coupon screen and matched in onActivityResult.
	 */
	public static final int YHQRESULTACTION = 12;
	public static final String WXPAY = "wxpay";
	public static final String ALIPAY = "alipay";
	/**
	 * Empty means no payment type is chosen, and submit refuses to send in that case; otherwise it
	 * holds WXPAY or ALIPAY.
	 */
	private String paymentType = "";
	private ShopCarBin shopcar;
	/**
	 * Goods amount plus ship fee from the last successful calculation, before any discount; it is
	 * passed to the coupon screen as "allprice".
	 */
	private double allPrice;
	/**
	 * Stays empty until a coupon comes back from the coupon screen, and is sent by both
	 * orderCalculate and submit.
	 */
	private String couponid = "";
	private AddressInfo addressInfo;
	/**
	 * Replaced by the cart's own list in showGoodsLayout, before the adapter exists; after that it
	 * is only cleared and refilled in place, so the adapter keeps the same list.
	 */
	private ArrayList<ShopCarGoods> goodsList = new ArrayList<ShopCarGoods>();
	private ShopCarAdapter shopcarAdapter;
	/**
	 * Taken from the passed address, or else from the logged-in user; it stays empty if neither
	 * exists.
	 */
	private String shipMobile = "";
	private String dataStr = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_orders);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "提交订单");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		mLeftLayout.setOnClickListener(this);
		tvName = (TextView)findViewById(R.id.name);
		tvAddress = (TextView)findViewById(R.id.address);
		tvAllprice = (TextView)findViewById(R.id.order_allprice);
		tvGoodsPrice = (TextView)findViewById(R.id.order_goods_price);
		tvRunPrice = (TextView)findViewById(R.id.order_goods_runprice);
		tvYhPrice = (TextView)findViewById(R.id.order_yhprice);
		tvYhqNum = (TextView)findViewById(R.id.yhq_num);
		checkboxZfb = (CheckBox)findViewById(R.id.checkbox_zfb);
		checkboxWx = (CheckBox)findViewById(R.id.checkbox_weixin);
		edtBz = (EditText)findViewById(R.id.edit_bz);
		listview = (ListViewForScrollView)findViewById(R.id.goods_listview);
		goodsLayout = (LinearLayout)findViewById(R.id.goodsListLayout);
		checkboxWx.setOnCheckedChangeListener(this);
		checkboxZfb.setOnCheckedChangeListener(this);

		findViewById(R.id.yhqLayout).setOnClickListener(this);//优惠券
		findViewById(R.id.bzLayout).setOnClickListener(this);//点击备注
		findViewById(R.id.ok_btn).setOnClickListener(this);//提交
		findViewById(R.id.timeLayout).setOnClickListener(this);//点击时间
		spinner = (Spinner)findViewById(R.id.myspinner);
		String[] mItems = getResources().getStringArray(R.array.data_tag_array);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner.setVisibility(View.VISIBLE);

		// The cart and an optional address arrive as Serializable extras; without an address, the
		// logged-in user's name and current located address are shown instead.
		shopcar = (ShopCarBin)this.getIntent().getSerializableExtra("shopcar");
		addressInfo = (AddressInfo)this.getIntent().getSerializableExtra("addressInfo");
		if(addressInfo != null){
			tvAddress.setText(addressInfo.getAddress());
			tvName.setText(addressInfo.getName());
			shipMobile = addressInfo.getMobile();
		}else {
			//显示默认地址
			User user = Common.getLoginResult(mContext);
			if(user != null){
				tvName.setText(user.getName());
				tvAddress.setText(Common.getCurrentAddress(mContext));
				shipMobile = user.getMobile();
			}
		}
		if(shopcar != null){
			showGoodsLayout();//设置显示购物车商品信息
			tvGoodsPrice.setText(shopcar.getAmount() + "元");
		}
		// Runs even when no cart was passed. Both requests return silently when no uid is stored.
		orderCalculate();//订单算价显示
		getUserContentInfo();//查看优惠券   
	}

	/**
	 * 显示商品信息
	 */
	private void showGoodsLayout(){
		goodsList = shopcar.getGoods();
		// An empty or missing goods list leaves the list view with no adapter.
		if(goodsList == null || goodsList.size() == 0){
		}else {//商品不为0
			updateListView();
		}
	}

	/**
	 * The adapter is built once around goodsList; later calls only notify it, which depends on
	 * goodsList being changed in place rather than reassigned.
	 */
	private void updateListView(){
		if(shopcarAdapter != null){
			shopcarAdapter.notifyDataSetChanged();
		}else {
			shopcarAdapter = new ShopCarAdapter(mContext, goodsList, listener);
			listview.setAdapter(shopcarAdapter);
		}
	}

	/**
	 * The plus button sends "add". The minus button sends "reduce" while the quantity is above 1
	 * and "clear" at exactly 1: a quantity of 3 sends reduce, a quantity of 1 removes the line,
	 * and 0 or less sends nothing.
	 */
	public ListViewItemListener listener = new ListViewItemListener() {
		@Override
		public void onItemBtnLongClick(View v, int position) { }

		@Override
		public void onItemBtnClick(View v, int position) {
			switch (v.getId()) {
			case R.id.increass_btn:
				AddShopCar(goodsList.get(position).getGoods_id(), "add");
				break;
			case R.id.decreass_btn:
				int num = goodsList.get(position).getQuantity();
				if(num > 1){
					AddShopCar(goodsList.get(position).getGoods_id(), "reduce");
				}else if(num == 1){
					AddShopCar(goodsList.get(position).getGoods_id(), "clear");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 添加购物车
	 */
	private void AddShopCar(int id, String type){
		String uId = Common.getUid(mContext);
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", uId));
		params.add(new ParamsKey(true, "type", type));
		params.add(new ParamsKey(true, "goods_id", String.valueOf(id)));
		params.add(new ParamsKey(true, "num", "1"));
		params.add(new ParamsKey(true, "latitude", String.valueOf(Common.getCurrentLat(mContext))));
		params.add(new ParamsKey(true, "longitude", String.valueOf(Common.getCurrentLng(mContext))));
		showProgressDialog();
		getNetData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if(isSuccess){
					Intent updateIntent = new Intent();
					updateIntent.setAction("com.runningman.updata.shopcar");
					updateIntent.putExtra("update", true);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(updateIntent);
					// A result equal to the literal "[]" means the cart is now empty, so the list
					// is hidden, the goods total reads 0 and prices are fetched again.
					if(t.getString("result").equals("[]")){
						listview.setVisibility(View.GONE);
						tvGoodsPrice.setText("0元");
						listview.setVisibility(View.GONE);
						if(goodsList != null && !goodsList.isEmpty()){
							goodsList.clear();
						}
						listview.setVisibility(View.GONE);
						orderCalculate();
					}else {
						// Otherwise the result is the updated cart; goodsList is cleared and
						// refilled from it so the existing adapter shows the new lines.
						shopcar = JSONObject.parseObject(t.getString("result"), ShopCarBin.class);
						orderCalculate();//价格显示
						if(shopcar != null){
							tvGoodsPrice.setText(shopcar.getAmount() + "元");
							//更新数据
							if(goodsList != null && !goodsList.isEmpty()){
								goodsList.clear();
							}
							goodsList.addAll(shopcar.getGoods());
							if(goodsList != null){
								updateListView();
							}else {
								listview.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}, " https://shop.example/cus"+GlobalInterface.UPDATECART, FeatureFunction.spellParams(params));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok_btn:
			submit();
			break;
		case R.id.yhqLayout:
			// Type 1 and the cached allPrice go to the coupon screen, and the chosen coupon
			// returns through onActivityResult under YHQRESULTACTION.
			Intent yhqIntent = new Intent(SubmitOrdersActivity.this, MyYhqActivity.class);
			yhqIntent.putExtra("type", 1);
			yhqIntent.putExtra("allprice", allPrice);
			startActivityForResult(yhqIntent, YHQRESULTACTION);
			break;
		case R.id.bzLayout:
			edtBz.requestFocus();
			break;
		case R.id.timeLayout:
			// Tapping anywhere on the time row opens the spinner's dropdown.
			spinner.performClick();
			break;
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 提交订单
	 */
	private void submit(){
		String address = tvAddress.getText().toString().trim();
		if(TextUtils.isEmpty(address)){
			ToastUtils.showShort(mContext, "请选择收货地址");
		}else {
			String shipName = tvName.getText().toString().trim();
			if(TextUtils.isEmpty(shipName)){
				ToastUtils.showShort(mContext, "收货人不能为空");
			}else if(TextUtils.isEmpty(paymentType)){
				ToastUtils.showShort(mContext, "请选择支付方式");
			}else {
				String uid = Common.getUid(mContext);
				if(TextUtils.isEmpty(uid)){
				}else {

					List<ParamsKey> params = new ArrayList<ParamsKey>();
					params.add(new ParamsKey(true, "token", uid));
					params.add(new ParamsKey(true, "address", address));
					params.add(new ParamsKey(true, "ship_time", String.valueOf(DataUtils.getOrderData(spinnerPoint))));
					params.add(new ParamsKey(true, "ship_name", shipName));
					params.add(new ParamsKey(true, "ship_mobile", shipMobile));
					// An empty couponid is sent as an empty coupon_id.
					params.add(new ParamsKey(true, "coupon_id", couponid+""));
					params.add(new ParamsKey(true, "payment_type", paymentType));
					params.add(new ParamsKey(true, "note",edtBz.getText().toString()));

					//未传入地址时使用当前定位
					String latitude = addressInfo != null ? addressInfo.getLatitude() : String.valueOf(Common.getCurrentLat(mContext));
					String longitude = addressInfo != null ? addressInfo.getLongitude() : String.valueOf(Common.getCurrentLng(mContext));
					params.add(new ParamsKey(true, "latitude", latitude));
					params.add(new ParamsKey(true, "longitude", longitude));
					showProgressDialog();
					getNetData(new CallBack<JSONObject>() {
						@Override
						public void onError(VolleyError error) {
							hideProgressDialog();
							ToastUtil.showToast(mContext, "获取数据失败！！");
						}

						@Override
						public void onComplete(boolean isSuccess, JSONObject t) {
							hideProgressDialog();
							if(isSuccess){
								// Only a non-null parsed result counts as success. It goes to
								// OrderDetailActivity together with the payment type and type 1,
								// and this screen stays open beneath it.
								SubmitOrderBin submitOrder = JSONObject.parseObject(t.getString("result"), SubmitOrderBin.class);
								if(submitOrder != null){
									ToastUtils.showShort(mContext, "提交订单成功");
									//通知刷新购物车
									Intent updateIntent = new Intent();
									updateIntent.setAction("com.runningman.updata.shopcar");
									updateIntent.putExtra("update", true);
									LocalBroadcastManager.getInstance(mContext).sendBroadcast(updateIntent);

									//跳转到订单详情
									Intent orderIntent = new Intent(mContext, OrderDetailActivity.class);
									orderIntent.putExtra("order", submitOrder);
									orderIntent.putExtra("payType", paymentType);
									orderIntent.putExtra("type", 1);
									startActivity(orderIntent);
								}
							}
						}
					}, " https://shop.example/cus"+GlobalInterface.SUBMITORDER, FeatureFunction.spellParams(params));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. The coupon id and amount come from the "yhq" extra,
		// and prices are then recalculated with the new couponid.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case YHQRESULTACTION:
				YhqBin myyhq = (YhqBin)data.getSerializableExtra("yhq");
				couponid = String.valueOf(myyhq.getId());
				tvYhqNum.setText("(" + myyhq.getAmount() + "元优惠券)");
				//再次计算价格
				orderCalculate();
				break;
			default:
				break;
			}
		}
	}

	/** 选择支付类型事件监听 **/
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkbox_zfb:
			if(isChecked){
				checkboxWx.setChecked(false);
				paymentType = ALIPAY;
			}else if(paymentType.equals(ALIPAY)){
				paymentType = "";
			}
			break;
		case R.id.checkbox_weixin:
			if(isChecked){
				checkboxZfb.setChecked(false);
				paymentType = WXPAY;
			}else if(paymentType.equals(WXPAY)){
				paymentType = "";
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.edit_bz:
			edtBz.requestFocus();
			break;
		default:
			break;
		}
		return true;
	}
	/** 选择配送时间监听  **/
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			spinnerPoint = position;
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	}
	/**
	 * 获取优惠券列表个数
	 */
	private void getUserContentInfo(){
		String uId = Common.getUid(mContext);
		if(TextUtils.isEmpty(uId)){
		}else {
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "token", uId));
			getNetDataByGet(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) { }
				@SuppressWarnings("unchecked")
				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					if(isSuccess){
						List<YhqBin> tempList = JSONArray.parseArray(t.getString("result"), YhqBin.class);
						if(tempList != null && tempList.size()>0){
							tvYhqNum.setText("("+tempList.size()+"张可用)");
						}else if(tempList == null || tempList.size()==0){
							tvYhqNum.setText("(无优惠券可用)");
						}
					}
				}
			}, " https://shop.example/cus"+GlobalInterface.COUPONLIST, FeatureFunction.spellGetParams(params));
		}
	}
	/**
	 * 联网计算订单价格
	 */
	private void orderCalculate(){
		String uId = Common.getUid(mContext);
		if(TextUtils.isEmpty(uId)){
		}else {
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "token", uId));
			params.add(new ParamsKey(false, "coupon_id", couponid));
			showProgressDialog();
			getNetData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}
				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if(isSuccess){
						OrderCalculateBin calculate = JSONObject.parseObject(t.getString("result"), OrderCalculateBin.class);
						if(calculate != null){
							tvRunPrice.setText("￥"+calculate.getShip_fee());
							tvYhPrice.setText("￥"+calculate.getDiscount());
							tvAllprice.setText("￥"+calculate.getPay_amount());
							//这里是总价（商品价格+跑腿费）
							String strAmount = calculate.getAmount().trim();
							String strShip = calculate.getShip_fee();
							// allPrice changes only when both strings are present; amount "20.5"
							// and ship fee "3" give 23.5. Otherwise it keeps its previous value.
							if(!TextUtils.isEmpty(strShip) && !TextUtils.isEmpty(strAmount)){
								double amount = Double.parseDouble(strAmount);
								double ship = Double.parseDouble(strShip);
								allPrice = amount + ship;
							}
						}
					}
				}
			}, " https://shop.example/cus"+GlobalInterface.ORDERCALCULATE, FeatureFunction.spellParams(params));
		}
	}

}
