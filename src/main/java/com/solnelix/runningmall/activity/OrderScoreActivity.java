/*
 * Shows an order's goods and its runner, lets the user pick a star rating, and posts that rating
 * to the server. setupViews reads the serialized "order" extra into orderBin, inflates one row per
 * goods entry into spLayout, and fills the runner's name, phone and avatar from the order's ship
 * data. Tapping the ok button runs signOrderScore, which combines orderBin's order id, the
 * RatingBar value and the stored uid into one request. When the server reports success, it shows a
 * toast and broadcasts ORDERSCOREACTION. The request depends on orderBin, which only setupViews
 * assigns.
 */
package com.solnelix.runningmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.OrderBin;
import com.solnelix.runningmall.bean.OrderGoods;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.solnelix.runningmall.widget.CircleImageView;
import com.cynora.framework.BaseActivity;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.List;

public class OrderScoreActivity extends BaseActivity{
	/**
	 * Action of the broadcast sent once the server reports the rating saved; only receivers
	 * filtering on this exact string get it.
	 */
	public static final String ORDERSCOREACTION = "com.solnelix.runningmall.action.orderscore";
	private LayoutInflater inflater;
	private LinearLayout spLayout;
	private TextView tvRunName,tvRunPhone;
	private CircleImageView imageRunHead;
	private Button submit;
	private RatingBar mRatingBar;
	private OrderBin orderBin;
	private XZImageLoader mImageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingfen);
		AppManager.getAppManager().addActivity(this);
	}
	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "订单评分");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		inflater = getLayoutInflater();
		mLeftLayout.setOnClickListener(this);
		mImageLoader = new XZImageLoader(mContext);
		spLayout = (LinearLayout) findViewById(R.id.order_score_spLayout);
		tvRunName = (TextView) findViewById(R.id.order_score_runman_name);
		tvRunPhone = (TextView) findViewById(R.id.order_score_runman_phone);
		imageRunHead = (CircleImageView) findViewById(R.id.order_score_runman_headimage);
		mRatingBar = (RatingBar) findViewById(R.id.order_score_ratingbar);
		submit = (Button) findViewById(R.id.ok_btn);
		submit.setOnClickListener(this);
		// The launching intent must carry an OrderBin under "order"; the rows, the runner fields
		// and signOrderScore all read it.
		orderBin = (OrderBin) getIntent().getSerializableExtra("order");
		ArrayList<OrderGoods> goodsList = orderBin.getGoods();
		// A null goods list and an empty one both leave spLayout with no rows.
		if(goodsList!=null){
			for(OrderGoods goods:goodsList){
				// A fresh row view is inflated for each goods entry with no parent, so addView
				// supplies its layout params.
				LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.item_order_detail, null);
				TextView tvGoodName = (TextView) itemLayout.findViewById(R.id.goods_name);
				TextView tvGoodPrice = (TextView) itemLayout.findViewById(R.id.goods_price);
				TextView tvGoodState = (TextView) itemLayout.findViewById(R.id.goods_state);
				TextView tvGoodNum = (TextView) itemLayout.findViewById(R.id.goods_num);
				ImageView imgGoods = (ImageView) itemLayout.findViewById(R.id.good_image);
				tvGoodName.setText(goods.getName());
				// The quantity is prefixed with "X" and the price with the currency sign, so a
				// quantity of 3 shows "X3" and a price of "12.5" shows "￥12.5".
				tvGoodNum.setText("X"+String.valueOf(goods.getQuantity()));
				tvGoodPrice.setText("￥"+goods.getPrice());
				// The per-item state label is hidden because these rows only list the goods.
				tvGoodState.setVisibility(View.GONE);
				mImageLoader.loadImage(mContext, imgGoods, goods.getCover());
				spLayout.addView(itemLayout);
			}
		}
		tvRunName.setText(orderBin.getShip().getRunner_name());
		tvRunPhone.setText(orderBin.getShip().getRunner_mobile());
		System.out.println(orderBin.getShip().getRunner_avatar());
		mImageLoader.loadImage(mContext, imageRunHead, orderBin.getShip().getRunner_avatar());
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.ok_btn:
			signOrderScore();
			break;
		}
	}
	
	
	private void signOrderScore(){
		String uid = Common.getUid(mContext);
		// Without a stored uid, nothing is sent and no dialog appears, so the tap has no effect.
		if(!TextUtils.isEmpty(uid)){
			int orderId = orderBin.getOrder_info().getOrder_id();
			List<ParamsKey> params = new ArrayList<>();
			params.add(new ParamsKey(true, "token", uid));
			params.add(new ParamsKey(true, "order_id", String.valueOf(orderId)));
			// getRating returns a float, so four stars are sent as "4.0".
			params.add(new ParamsKey(true, "score_service", String.valueOf(mRatingBar.getRating())));
			// The dialog shown here is hidden in both callbacks, so it closes whether the request
			// fails or completes.
			showProgressDialog();
			getNetData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}
				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					// An unsuccessful result only closes the dialog; the user sees no message and
					// no broadcast is sent.
					if(isSuccess){
						new XZToast(mContext, "已评分");
						Intent intent = new Intent();
						intent.setAction(ORDERSCOREACTION);
						sendBroadcast(intent);
					}
				}
			}, " https://app.service.example/cus"+GlobalInterface.ORDERRANK, FeatureFunction.spellParams(params));  
		}
	}
}
