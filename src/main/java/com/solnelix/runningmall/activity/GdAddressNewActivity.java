/*
 * Lets the user pick a delivery address before ordering. It shows a fixed map centred on the
 * stored current position, the server's saved addresses for this user, and fields for a detail
 * address, name and phone. A selected list row is passed on as it is. With no row selected, an
 * AddressInfo is built from the displayed current address, the detail text and the stored
 * coordinates, with empty name and phone fields taken from the logged-in user. The OK button
 * passes that address and the shopcar extra to SubmitOrdersActivity. A broadcast on
 * ADDRESSUPDATEACTION reloads the list.
 */
package com.solnelix.runningmall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.VolleyError;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.adapter.GroupAdapter;
import com.solnelix.runningmall.bean.AddressInfo;
import com.solnelix.runningmall.bean.ShopCarBin;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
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
 * 在地图上选择收货地址
 */
public class GdAddressNewActivity extends IndexActivity {

	private EditText edtAddress,edtName,edtPhone;
	private ListViewForScrollView listview;

	private double longitude, latitude;

	private GroupAdapter addressAdapter;

	public static final int ADDRESSACTION = 12;

	private ShopCarBin shopcar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_gd_new);
		AppManager.getAppManager().addActivity(this);
		// Cart received from the caller; this screen only passes it on to SubmitOrdersActivity.
		shopcar = (ShopCarBin) getIntent().getSerializableExtra("shopcar");
		receiver = new MineBroadcastReceiver();
		// Registered here and unregistered in onDestroy, so list refreshes are heard for the
		// activity's whole life.
		registerReceiver(receiver, new IntentFilter(ADDRESSUPDATEACTION));
		mMapView = (MapView) findViewById(R.id.bmapView);
		// MapView needs every lifecycle call forwarded; onResume, onPause, onSaveInstanceState and
		// onDestroy below complete the set.
		mMapView.onCreate(savedInstanceState);
		aMap = mMapView.getMap();
		aMap.setMyLocationEnabled(true);

		longitude = Common.getCurrentLng(mContext);
		latitude = Common.getCurrentLat(mContext);
		// LatLng takes latitude first, then longitude.
		LatLng lal = new LatLng(latitude, longitude);
		MarkerOptions  markerOption = new MarkerOptions().icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                		R.drawable.ico_address_now)));
		Marker marker = aMap.addMarker(markerOption);
		marker.setPosition(lal);
		// Zoom level 15 around the marker; with controls, scroll and zoom gestures turned off
		// below, the map stays a fixed preview.
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lal, 15));

		UiSettings mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setScrollGesturesEnabled(false);
		mUiSettings.setZoomGesturesEnabled(false);

	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "收货地址");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		mLeftLayout.setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);

		tvAddress = (TextView) findViewById(R.id.edt_address);
		edtAddress = (EditText) findViewById(R.id.edt_address_more);
		edtName = (EditText) findViewById(R.id.edt_name);
		edtPhone = (EditText) findViewById(R.id.edt_phone);
		listview = (ListViewForScrollView) findViewById(R.id.listview);
		tvAddress.setText(Common.getCurrentAddress(mContext));
		// The login user's name and mobile appear only as hints; onClick uses these same values
		// when the fields are left empty.
		edtName.setHint(Common.getLoginResult(mContext).getName());
		edtPhone.setHint(Common.getLoginResult(mContext).getMobile());
		
		// Places the cursor after any text already in each field.
		edtAddress.setSelection(edtAddress.getText().length());
		edtName.setSelection(edtName.getText().length());
		edtPhone.setSelection(edtPhone.getText().length());
		getAddressList();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicking a row toggles its checkbox; the adapter then highlights this row, or
				// none (-1) when it was just unchecked.
				GroupAdapter.ViewHolder holder = (GroupAdapter.ViewHolder) view
						.getTag();
				holder.checkBox.toggle();
				isChecked = holder.checkBox.isChecked();
				selectPosition = position;
				addressAdapter.setSelectItem(isChecked ? position : -1);
				addressAdapter.notifyDataSetChanged();
				// The row's address is stored even when unchecking, but onClick uses it only while
				// isChecked is true.
				addressInfo = mList.get(position);
			}
		});

	}

	/**
	 * 获取收货地址列表
	 */
	private void getAddressList() {

		// Without a stored uid, no request is made and the list keeps its current contents.
		String uid = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uid)) {
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "token", uid));
			params.add(new ParamsKey(true, "latitude", String
					.valueOf(Common.getCurrentLat(mContext))));
			params.add(new ParamsKey(true, "longitude", String
					.valueOf(Common.getCurrentLng(mContext))));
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
						// The "result" array replaces mList; the adapter is updated only when
						// parsing yields a list.
						mList = JSONArray.parseArray(t.getString("result"),
								AddressInfo.class);
						if (mList != null) {
							updateListView();
						}
					}
				}
			}, " https://app.shop.example/cus" + GlobalInterface.ADDRESSLISTS,
					FeatureFunction.spellGetParams(params));
		}
	}

	/**
	 * 填充listview数据
	 */

	private void updateListView() {
		// The adapter is created once; later loads swap in the new list through its arraylist
		// field.
		if (addressAdapter != null) {
			addressAdapter.arraylist = mList;
			addressAdapter.notifyDataSetChanged();
		} else {
			addressAdapter = new GroupAdapter(this, mList);
			listview.setAdapter(addressAdapter);
			addressAdapter.notifyDataSetChanged();
		}
	}

	private ListViewItemListener listener = new ListViewItemListener() {

		@Override
		public void onItemBtnLongClick(View v, int position) {
		}

		@Override
		public void onItemBtnClick(View v, int position) {
			v.getId();
		}
	};
	
	private String name = "",phone="";
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok_btn:
			
			// Read at tap time; empty fields are filled from the logged-in user below.
			name = edtName.getText().toString();
			phone = edtPhone.getText().toString();
			Intent intent = new Intent(mContext, SubmitOrdersActivity.class);
			intent.putExtra("shopcar", shopcar);
			// No row selected, so the address is built from the current location. For example, a
			// displayed "A Road" and a detail "Room 3" join directly as "A RoadRoom 3", with no
			// separator.
			if (!isChecked) {
				addressInfo = new AddressInfo();
				addressInfo.setAddress(tvAddress.getText().toString()
						+ edtAddress.getText().toString());
				addressInfo.setLatitude(String.valueOf(Common
						.getCurrentLat(mContext)));
				addressInfo.setLongitude(String.valueOf(Common
						.getCurrentLng(mContext)));
				if (TextUtils.isEmpty(name)) {
					if (!TextUtils.isEmpty(Common.getLoginResult(mContext)
							.getName())) {
						addressInfo.setName(Common.getLoginResult(mContext)
								.getName());
					} else {
						ToastUtils.showShort(mContext, "请编辑完整收货信息");
						// With neither a typed name nor a stored one, the toast is shown and the
						// switch is left without opening the order screen.
						break;
					}
				}else{
					addressInfo.setName(name);
				}
				// Unlike the name, an empty phone is filled from the login user without a further
				// check.
				if (TextUtils.isEmpty(phone)) {
					addressInfo.setMobile(Common.getLoginResult(mContext)
							.getMobile());
				} else {
					addressInfo.setMobile(phone);
				}
			}

			intent.putExtra("addressInfo", addressInfo);
			intent.putExtra("shopcar", shopcar);
			startActivity(intent);
			break;
		case R.id.leftlayout:
			finish();
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Forwarded after super.onDestroy to end the MapView lifecycle.
		mMapView.onDestroy();
		// The null check and the reset to null stop the same receiver from being unregistered
		// twice.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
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

	private boolean isChecked = false;
	private TextView tvAddress;
	private MineBroadcastReceiver receiver;
	final public static String ADDRESSUPDATEACTION = "com.zue.runningman.addressupdataaction";

	private List<AddressInfo> mList = new ArrayList<AddressInfo>();
	private AddressInfo addressInfo;

	class MineBroadcastReceiver extends BroadcastReceiver {

		public MineBroadcastReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts carrying updata=true reload the address list.
			boolean flage = intent.getBooleanExtra("updata", false);
			if (flage) {
				getAddressList();
			}
		}

	}

	private int selectPosition = -1;
	private AMap aMap;
	private MapView mMapView;
	

}
