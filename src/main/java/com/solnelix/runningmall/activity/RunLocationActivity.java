/*
 * Shows a runner's position on a map and, for an order, the consignee's position too. onCreate
 * binds the MapView, turns on the my-location layer and picks a path from the "type" extra. Type 0
 * reads an OrderBin and places runner and consignee markers, type 1 reads a NearOrders and places
 * only the runner marker, and any other value leaves the map without markers. Each marker icon is
 * a layout rendered to a bitmap by BitmapUtil. The lifecycle overrides forward onResume, onPause,
 * onSaveInstanceState and onDestroy to the MapView.
 */
package com.solnelix.runningmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.NearOrders;
import com.solnelix.runningmall.bean.OrderBin;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.BitmapUtil;
import com.solnelix.runningmall.widget.CircleImageView;
import com.cynora.framework.XZImageLoader;

/**
 * 司跑员定位
 */
public class RunLocationActivity extends IndexActivity {
	private MapView mMapView;
	private AMap aMap;
	/**
	 * Defaults to -1, which matches neither branch in onCreate.
	 */
	private int type = -1;
	private XZImageLoader imageLoader;
	 private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_wl_gd);
		AppManager.getAppManager().addActivity(this);
		type = getIntent().getIntExtra("type", -1);
		// 获取地图控件引用  
		mMapView = (MapView) findViewById(R.id.bmapView);
		// The MapView has to receive the saved state in its own onCreate before getMap is called
		// on it.
		mMapView.onCreate(savedInstanceState);
		aMap = mMapView.getMap();
		 // 开启定位图层
		aMap.setMyLocationEnabled(true);
		imageLoader = new XZImageLoader(mContext, R.drawable.ico_head, R.drawable.ico_head);
		switch (type) {
		case 0:
			showOrderValue();
			break;
		case 1:
			showRunManValue();
			break;
		}
	}
	
	/**
	 * 单独显示司跑员位置
	 */
	private void showRunManValue(){
		 NearOrders order = (NearOrders) getIntent().getSerializableExtra("order");
		 if(order!=null){
			 // The marker is placed only when both coordinate strings are non-empty; otherwise the
			 // map shows no runner.
			 if(!TextUtils.isEmpty(order.getLatitude())&&!TextUtils.isEmpty(order.getLongitude())){
				 double latitude = Double.parseDouble(order.getLatitude());
					double longitude = Double.parseDouble(order.getLongitude());
					LatLng lal = new LatLng(latitude, longitude);
					LinearLayout runmanLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_runman_address, null);
					CircleImageView runmanHead = (CircleImageView) runmanLayout.findViewById(R.id.image_head);
					String headUrl = order.getAvatar();
					if(!TextUtils.isEmpty(headUrl)){
						imageLoader.loadImage(mContext, runmanHead, headUrl);
					}
					// The layout is turned into a bitmap at this moment, then the marker is placed
					// and the camera animates to it at zoom 16.
					Marker runmarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.convertViewToBitmap(runmanLayout))));
					runmarker.setPosition(lal);
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lal, 16));
			 }
		 }
	}
	
	/**
	 * 订单详情中显示司跑员位置
	 */
	private void showOrderValue(){
		OrderBin order = (OrderBin) getIntent().getSerializableExtra("order");
		if(order!=null){
			if(!TextUtils.isEmpty(order.getShip().getRunner_latitude())&&!TextUtils.isEmpty(order.getShip().getRunner_longitude())){
				double latitude = Double.parseDouble(order.getShip().getRunner_latitude());
				double longitude = Double.parseDouble(order.getShip().getRunner_longitude());
				// These are final because the camera callback below reads them after this method
				// has returned.
				final LatLng lal = new LatLng(latitude, longitude);
				final LinearLayout runmanLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_runman_address, null);
				CircleImageView runmanHead = (CircleImageView) runmanLayout.findViewById(R.id.image_head);
				String headUrl = order.getShip().getRunner_avatar();
				if(!TextUtils.isEmpty(headUrl)){
					imageLoader.loadImage(mContext, runmanHead, headUrl);
				}
				// The runner marker is added only when the zoom-15 camera animation finishes; if
				// the animation is cancelled, onCancel adds nothing and no runner marker appears.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lal, 15), new AMap.CancelableCallback() {
						@Override
						public void onFinish() {
							MarkerOptions runOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.convertViewToBitmap(runmanLayout)));
							runOptions.position(lal);
							Marker marker = aMap.addMarker(runOptions);
							marker.isPerspective();
						}
						@Override
						public void onCancel() {
						}
					});
			}
			// This check is separate from the runner's, so the consignee marker is added at once,
			// with or without runner coordinates.
			if(!TextUtils.isEmpty(order.getShip().getConsignee_latitude())&&!TextUtils.isEmpty(order.getShip().getConsignee_longitude())){
				double mlongitude = Double.parseDouble(order.getShip().getConsignee_longitude());
				double mlatitude = Double.parseDouble(order.getShip().getConsignee_latitude());
				System.out.println("__lat:"+order.getShip().getConsignee_latitude()+"__lon:"+order.getShip().getConsignee_longitude());
				// LatLng takes latitude first, so the values are passed in that order even though
				// longitude was parsed first.
				LatLng mlal = new LatLng(mlatitude, mlongitude);
				LinearLayout mLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_my_address, null);
				MarkerOptions mMarkOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.convertViewToBitmap(mLayout)));
				mMarkOption.position(mlal);
				Marker marker = aMap.addMarker(mMarkOption);
				marker.isPerspective();
			}
		}
	}
	

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "订单物流");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		mLeftLayout.setOnClickListener(this);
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The map view is destroyed after the activity's own teardown.
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
}
