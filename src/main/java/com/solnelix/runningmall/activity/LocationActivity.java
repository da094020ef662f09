/*
 * Shows a map centred on the device's location and fills it with nearby runners and orders fetched
 * from the server. The location client delivers a fix every 5000 ms. Each fix recentres the map at
 * zoom 17, saves the coordinate and address through Common, and calls getValue. getValue sends the
 * token and coordinate, then redraws the runner markers and the order rows. When the user drags
 * the map, location updates stop; a drag of more than one pixel reverse-geocodes the new centre,
 * saves it and queries again on a QuestThread. A one-time search popup over the map opens a search
 * screen, and onStop, onRestart and onDestroy stop, restart and release the location client.
 */
package com.solnelix.runningmall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.NearMsg;
import com.solnelix.runningmall.bean.RunMan;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.solnelix.runningmall.view.MyIconCanves;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近陪跑员列表
 */
public class LocationActivity extends MyBaseActivity implements
		OnGetGeoCoderResultListener {
	/**
	 * Holds the order rows built by LoactionSourceActivity.addOrderRows; it is emptied before each
	 * response is drawn.
	 */
	private LinearLayout runmanLayout;
	private XZImageLoader imageLoader;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView tvAddress;
	private LocationClient mLocationClient;

	private LocationManager lm;
	double mLat = 0.0;
	double mLng = 0.0;
	private GeoCoder mSearch = null; // 搜索模块
	private RelativeLayout viewLayout;
	private PopupWindow popWindow;
	private ImageView imgSearch;
	/**
	 * Map targets at the start and end of a gesture, compared in onMapStatusChangeFinish to decide
	 * whether the map really moved.
	 */
	protected LatLng startLng;
	protected LatLng finishLng;
	private MyIconCanves markView;
	/**
	 * The same zoom level is used when a location fix recentres the map and after a drag, so both
	 * paths leave the map at zoom 17.
	 */
	private int zoomIndex = 17;
	private boolean isLoaction = false;
	private String mUid;
    /**
     * Id given to the marker view when it is added in onWindowFocusChanged.
     */
    private int markId = 2130916145;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearmans);
		AppManager.getAppManager().addActivity(this);

	}

	@Override
	public void setupViews() {

		// Sent as the "token" parameter of every nearby request in getValue.
		mUid = Common.getUid(mContext);
		setTitleContent(R.drawable.back_btn, R.drawable.myhead, "附近跑男");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(this.getResources().getColor(
				R.color.application_black));
		// The right title button is handled in onClick and opens MineActivity.
		findViewById(R.id.right_btn).setOnClickListener(this);

		runmanLayout = (LinearLayout) findViewById(R.id.runmanLayout);
		imageLoader = new XZImageLoader(mContext);
		tvAddress = (TextView) findViewById(R.id.address_now);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Turned off again in onDestroy before the map view is destroyed.
		mBaiduMap.setMyLocationEnabled(true);
		viewLayout = (RelativeLayout) findViewById(R.id.mapviewLayout);
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// Reverse-geocode results arrive in onGetReverseGeoCodeResult of this activity.
		mSearch.setOnGetGeoCodeResultListener(this);
		// 地图监听
		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus) {
						startLng = mapStatus.target;
						// A user pan stops the location client so the periodic fixes (every 5000
						// ms) stop recentering the map under the user's finger; location starts
						// again when the screen comes back (onRestart).
						if (mLocationClient.isStarted()) {
							mLocationClient.stop();
							isLoaction = false;
						}
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {
						finishLng = mapStatus.target;
						// Equal start and end coordinates mean the map did not move, so no
						// geocoding or request is made.
						if (startLng != null && finishLng != null) {
							if (startLng.latitude == finishLng.latitude
									&& startLng.longitude == finishLng.longitude) {
								return;
							}
							Projection projection = mBaiduMap.getProjection();
							Point startPoint = projection.toScreenLocation(startLng);
							Point finishPoint = projection
									.toScreenLocation(finishLng);
							// Distances are measured in screen pixels. For example, a start point
							// of (100,200) and an end point of (101,200) give x=1, y=0, so nothing
							// happens; an end point of (102,200) gives x=2 and the new centre is
							// handled.
							double x = Math.abs(finishPoint.x - startPoint.x);
							double y = Math.abs(finishPoint.y - startPoint.y);
							if (x > 1 || y > 1) {
								mSearch.reverseGeoCode(new ReverseGeoCodeOption()
										.location(finishLng));
                               /*------------------- 设置缩放级别--------------------*/
                               MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(finishLng).zoom(zoomIndex).build());
                                 mBaiduMap.setMapStatus(mapStatusUpdate);
                                // The coordinate is saved before QuestThread runs, because
                                // getValue reads its latitude and longitude from Common.
                                Common.saveLocationResult(mContext,finishLng);
                                // Each qualifying drag starts a new thread that makes one request
                                // and then ends.
                                new QuestThread().start();
                              }
						}
					}

					@Override
					public void onMapStatusChange(MapStatus mapStatus) {
						Log.i(TAG, "==-->滚动状态改变");
					}
				});

	  // Location starts only after the map, geocoder and listeners above are set up, because the
	  // fix callback uses tvAddress and mBaiduMap.
	  getLocationData();
	}


	private void getLocationData() {
		// The null check keeps repeated calls from creating a second client or registering another
		// listener.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
			setLocationOption();

			mLocationClient
					.registerLocationListener(new BDLocationListener() {
						@Override
						public void onReceiveLocation(BDLocation location) {
							// Only a GPS, network or offline fix has a position; a failed one has none.
							if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
									|| location.getLocType() == BDLocation.TypeNetWorkLocation
									|| location.getLocType() == BDLocation.TypeOffLineLocation)) {
								tvAddress.setText(location.getAddrStr()); // 地址
								Common.saveLocationAddress(mContext,
										location.getAddrStr());
								System.out.println("___loaction:"
										+ location.getLatitude() + "___long:"
										+ location.getLongitude());
								LatLng cenpt = new LatLng(location.getLatitude(),
										location.getLongitude());
								//定义地图状态
                                MapStatus mMapStatus = new MapStatus.Builder()
                                        .target(cenpt)
                                        .zoom(zoomIndex)
                                        .build();
                                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                                        .newMapStatus(mMapStatus);
                                //改变地图状态
                                mBaiduMap.setMapStatus(mMapStatusUpdate);
								// The coordinate is stored before getValue so that the request
								// reads this fix's position.
								Common.saveLocationResult(mContext, cenpt);
								getValue();
							}
						}
					});
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			mLocationClient.start();
			// Tracks whether this class last started or stopped the client; it is updated at every
			// start and stop call.
			isLoaction = true;
		}
	}

	/**
	 * 定位参数设置
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位
		option.setCoorType("bd09ll");
		// A scan span of 5000 ms makes the client report periodically, so getValue runs about
		// every five seconds while location is on.
		option.setScanSpan(5000);
		// Address is requested so that getAddrStr has text for tvAddress and
		// Common.saveLocationAddress.
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);
		option.setAddrType("all");
		mLocationClient.setLocOption(option);

	}

	@Override
	protected void onStop() {
		// Location is stopped only if it is running, because a drag may already have stopped it.
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
			isLoaction = false;
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Starts unconditionally, so location resumes after returning even if a drag had stopped
		// it.
		mLocationClient.start();
		isLoaction = true;
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocationClient.stop();
		isLoaction = false;
		// The geocoder is destroyed along with the location client, map view and popup when the
		// activity ends.
		mSearch.destroy();
		if (popWindow != null)
			popWindow.dismiss();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.mark_search_Layout:
			// This click can only come from the popup's search layout, so popWindow exists at this
			// point.
			strSearch = ((EditText) popWindow.getContentView().findViewById(R.id.mark_search_edit)).getText().toString();
			Intent newintent = new Intent();
			// An empty query opens HdActivity; otherwise SearchActivity gets the text under the
			// extra "key".
			if (TextUtils.isEmpty(strSearch)) {
				newintent.setClass(mContext, HdActivity.class);
			} else {
				newintent.putExtra("key", strSearch);
				newintent.setClass(mContext, SearchActivity.class);
			}
			startActivity(newintent);

			break;
		case R.id.right_btn:
			startActivity(new Intent(this, MineActivity.class));
			break;
		default:
			break;
		}
	}

	private void getValue() {
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", mUid));
		// Latitude and longitude come from Common rather than from a fix passed in, so the request
		// uses whatever position was last stored there.
		params.add(new ParamsKey(true, "latitude", String.valueOf(Common
				.getCurrentLat(mContext))));
		params.add(new ParamsKey(true, "longitude", String.valueOf(Common
				.getCurrentLng(mContext))));
		// onError is empty, so a failed request leaves the current markers and rows as they are.
		getNetDataByGet(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {

			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				// A null t or missing "result" field would throw here.
				NearMsg nearInfo = JSONObject.parseObject(
						t.getString("result"), NearMsg.class);
				// Overlays and rows are cleared before redrawing, so each response replaces the
				// previous one instead of adding to it.
				mBaiduMap.clear();
				runmanLayout.removeAllViews();
				if (nearInfo.getRunners() != null) {
					for (RunMan runman : nearInfo.getRunners()) {
						// Runner coordinates arrive as strings; Double.parseDouble throws
						// NumberFormatException on a value that is not a number and throws
						// NullPointerException on null.
						mBaiduMap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.bc_runmans_head))
								.position(new LatLng(Double.parseDouble(runman.getLatitude()), Double.parseDouble(runman.getLongitude()))));
					}
				}
				if (nearInfo.getOrders() != null) {
					// Order rows are built by a static helper shared with LoactionSourceActivity.
					LoactionSourceActivity.addOrderRows(LocationActivity.this, imageLoader, runmanLayout, nearInfo.getOrders());
				}
			}
		}, " https://api.example/cus" + GlobalInterface.NEARBY,
				FeatureFunction.spellGetParams(params));

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure, the address shown keeps its old value and only a toast appears.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详情检索失败
			Toast.makeText(LocationActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
		} else {
			tvAddress.setText(result.getAddress());
			Common.saveLocationAddress(mContext, result.getAddress());
		}

	}

	private String strSearch;

	/**
	 * Window focus can change many times (dialogs, returning from other activities); the marker view
	 * and the popup are added the first time only, and the popup is dismissed in onDestroy.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (popWindow != null)
			return;
		// The window position and size below are logged only; the marker view uses the map view's
		// left, top, width and height.
		int[] position = new int[2];
		mMapView.getLocationInWindow(position); // 获取在当前窗口内的绝对坐标
		System.out.println("getLocationOnScreen:" + position[0] + ","
				+ position[1]);
		int left = mMapView.getLeft();
		int top = mMapView.getTop();
		int width = mMapView.getWidth();
		int height = mMapView.getHeight();
		System.out.println("__width:" + width + "__height:" + height + "__top:"
				+ top + "_left:" + left);
		View bitmapview = getLayoutInflater().inflate(
				R.layout.baidumap_markerview, null);
		// The marker view is given the map's size and offset so it can draw over the map.
		markView = new MyIconCanves(mContext, width, height, left, top,
				bitmapview);
        markView.setId(markId);
		viewLayout.addView(markView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The popup is created last, and setting popWindow is what stops later focus changes from
		// adding a second marker and popup.
		showPopupWindow();
	}

	private void showPopupWindow() {
		LinearLayout popuLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.baidumap_markerview, null, true);
		// The constructor's focusable flag is overridden by setFocusable(false) below, before the
		// popup is shown.
		popWindow = new PopupWindow(popuLayout,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(false);
		popWindow.setTouchable(true);
		// 显示window的位置
		popWindow.showAtLocation(viewLayout, Gravity.CENTER, 0,-FeatureFunction.dip2px(mContext, 40));
		// 获取搜索控件
		final EditText edtSearch = (EditText) popuLayout
				.findViewById(R.id.mark_search_edit);
		edtSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focus is requested by hand on touch-down; returning false lets the EditText
				// still handle the touch normally.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					edtSearch.requestFocus();
				}
				return false;
			}
		});
		// The search layout's click goes to this activity's onClick under mark_search_Layout.
		popuLayout.findViewById(R.id.mark_search_Layout).setOnClickListener(
				this);
		// Applies the flags set above to the popup that is already showing.
		popWindow.update();
	}

	/***********************************
	 * 请求附近跑男数据的线程
	 *******************/
	class QuestThread extends Thread {
		@Override
		public void run() {
			try {
				getValue();
				// The sleep comes after the request, so it does not delay the request; it only
				// keeps the thread alive for 5000 ms before it ends.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
