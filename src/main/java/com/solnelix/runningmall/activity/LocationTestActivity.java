/*
 * Shows a map centred on the user's position, loads nearby runners and orders for that spot, and
 * draws the runners as map markers and the orders as tappable rows below the map. The location
 * provider moves the camera to each fix; once that animation ends, the point and address are saved
 * through Common and getValue fetches data using the saved coordinates. Dragging the map stops
 * location updates, reverse-geocodes the new centre and fetches again for it. A place picked in
 * the search screen does the same through onActivityResult. Push broadcasts trigger a refresh or a
 * push-user bind.
 */
package com.solnelix.runningmall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.VolleyError;
import com.baidu.android.pushservice.PushManager;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.NearMsg;
import com.solnelix.runningmall.bean.NearOrders;
import com.solnelix.runningmall.bean.RunMan;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AMapUtil;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.helper.Utils;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.solnelix.runningmall.widget.CircleImageView;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.List;

public class LocationTestActivity extends MyBaseActivity implements LocationSource, AMapLocationListener,
		GeocodeSearch.OnGeocodeSearchListener, View.OnTouchListener {
	private MapView mapView;
	private AMap aMap;
	private MineBroadcastReceiver receiver;
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private LinearLayout markLayout, runmanLayout;
	private TextView tvNoRunman;
	public static final String NEARUPDATEACTION = "com.zue.runningman.nearupdataaction";
	private XZImageLoader imageLoader;
	double mLat = 0, mLng = 0;
	private TextView tvAddress;
	private LatLonPoint latLonPoint;
	private GeocodeSearch geocoderSearch;
	private EditText edtSearch;
	private ImageView imgSearch;
	/**
	 * startLng is the centre whose data was last loaded and is the baseline for detecting a drag;
	 * finishLng is the camera target when a move ends.
	 */
	protected LatLng startLng, finishLng;
	/**
	 * Zoom used by every camera animation; after a drag it takes the user's zoom, so the next
	 * animation keeps it.
	 */
	private float zoomIndex = 13;
	public static final int RESULTACTION = 123;
	private boolean isLoaction = false;// 当前地址是否是gps地址
	private String mUid;
	/**
	 * Becomes true only when the first location animation finishes, so camera events before a real
	 * position is shown are ignored.
	 */
	private boolean isLoaded = false;//地图是否加载完毕
	/**
	 * Set only by a drag; the reset button restarts location only when this is true.
	 */
	private boolean mapChanged=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets showOtherLogin close this screen through finishAllActivity.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_nearman_gd);
		/**
		 * 接收跑男附近的推送
		 * */
		receiver = new MineBroadcastReceiver();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(NEARUPDATEACTION);
		intentfilter.addAction("com.solnelix.runningmall.action.notific");
		intentfilter.addAction("com.solnelix.runningmall.action.bind");
		// Registered here and unregistered in onDestroy, so refreshes can arrive only while the
		// activity exists.
		registerReceiver(receiver, intentfilter);
		mapView = (MapView) findViewById(R.id.mapview);
		// The MapView must get onCreate with the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);
		mUid = Common.getUid(mContext);
		// 右边按钮(我)
		setTitleContent(0, R.drawable.myhead, "RunningMall");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		findViewById(R.id.right_btn).setOnClickListener(this);
		runmanLayout = (LinearLayout) findViewById(R.id.runmanLayout);
		tvAddress = (TextView) findViewById(R.id.address_now);
		markLayout = (LinearLayout) findViewById(R.id.mbmap_mark_layout);
		tvNoRunman = (TextView) findViewById(R.id.tv_no_runman);
		edtSearch = (EditText) findViewById(R.id.mark_search_edit);
		edtSearch.setOnTouchListener(this);
		findViewById(R.id.mark_search_Layout).setOnClickListener(this);
		findViewById(R.id.searchLayout).setOnClickListener(this);
		findViewById(R.id.address_reset).setOnClickListener(this);
		/** 头像imageloader **/
		imageLoader = new XZImageLoader(mContext, R.drawable.ico_head, R.drawable.ico_head);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		// Turns a finished camera move into a new search point, but only for moves big enough to
		// be a real drag.
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				System.err.println("-----CameraChangeFinish------");
				if (isLoaded) {
					finishLng = cameraPosition.target;
					if (startLng == null || finishLng == null)
						return;
					// An exact match means the camera settled where data was already loaded, so
					// nothing is refetched.
					if ((startLng.latitude == finishLng.latitude) && (startLng.longitude == finishLng.longitude)) {
						return;
					}
					Projection projection = aMap.getProjection();
					Point startPoint = projection.toScreenLocation(startLng);
					Point finishPoint = projection.toScreenLocation(finishLng);
					// The distance is measured in screen pixels, not degrees. For example, start
					// (100,200) and finish (100,201) give x=0 and y=1, which is ignored; finish
					// (103,200) gives x=3, which counts as a drag.
					double x = Math.abs(finishPoint.x - startPoint.x);
					double y = Math.abs(finishPoint.y - startPoint.y);
					if (x > 1 || y > 1) {
						mapChanged=true;
						// Stopping location updates keeps a later fix from pulling the camera back
						// from where the user dragged it.
						deactivate();
						zoomIndex = cameraPosition.zoom;
						System.out.println("_fLat:" + finishLng.latitude + "_fLog:" + finishLng.longitude);
						latLonPoint = new LatLonPoint(finishLng.latitude, finishLng.longitude);
						getAddress(latLonPoint);
					}
				}
			}

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
			}
		});
	}

	@Override
	public void setupViews() {
		// 绑定设备
		PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(mContext,
				"api_key"));
		System.out.println("----百度推送----");
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Makes the map call activate and deactivate on this activity, so location fixes reach
		// onLocationChanged.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.searchLayout:
			Intent searchIntent = new Intent(mContext, SearchAddressActivity.class);
			// The chosen place comes back in onActivityResult under RESULTACTION.
			startActivityForResult(searchIntent, RESULTACTION);
			break;
		case R.id.mark_search_Layout:
			Intent newintent = new Intent();
			newintent.putExtra("key", edtSearch.getText().toString());
			newintent.setClass(mContext, HdActivity.class);
			startActivity(newintent);
			break;
		case R.id.address_reset:
			if(mapChanged){
				// deactivate left the manager null, so activate builds a new one and location
				// updates start again.
				activate(mListener);
			}
			break;
		case R.id.right_btn:
			startActivity(new Intent(this, MineActivity.class));
			break;
		}
	}

	/**
	 * 获取附近信息
	 * */
	private void getValue() {

		// Uses the coordinates saved through Common, so each caller must save the point before
		// calling this.
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", mUid));
		params.add(new ParamsKey(true, "latitude", String.valueOf(Common.getCurrentLat(mContext))));
		params.add(new ParamsKey(true, "longitude", String.valueOf(Common.getCurrentLng(mContext))));
		getNetDataByGet(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
			}

			@Override
			public void onComplete(boolean isSuccess, final JSONObject t) {
				// Markers and rows are cleared first so repeated refreshes don't pile up. An empty
				// "[]" result leaves both empty.
				aMap.clear();
				runmanLayout.removeAllViews();
				hideProgressDialog();
				if (!t.getString("result").equals("[]")) {
					NearMsg nearInfo = JSONObject.parseObject(t.getString("result"), NearMsg.class);
					if (nearInfo != null) {
						ArrayList<RunMan> runners = nearInfo.getRunners();
						final ArrayList<NearOrders> orders = nearInfo.getOrders();
						if (runners == null || runners.size() == 0) {
							markLayout.setVisibility(View.GONE);
							tvNoRunman.setVisibility(View.VISIBLE);
						} else {
							markLayout.setVisibility(View.VISIBLE);
							tvNoRunman.setVisibility(View.GONE);
							for (RunMan runman : runners) {
								RelativeLayout manLayout = (RelativeLayout) getLayoutInflater().inflate(
										R.layout.layout_loaction_runningman, null);
								ImageView image = (ImageView) manLayout.findViewById(R.id.image_head);
								String headUrl = runman.avatar;
								imageLoader.loadImage(mContext, image, headUrl);
								// The coordinates arrive as strings; Double.parseDouble throws on
								// a value that is not a number.
								LatLng lal = new LatLng(Double.parseDouble(runman.getLatitude()), Double
										.parseDouble((runman.getLongitude())));
								// The marker icon is built from the inflated view holding the
								// avatar ImageView.
								MarkerOptions option = new MarkerOptions().icon(BitmapDescriptorFactory
										.fromView(manLayout));
								option.position(lal);
								Marker marker = aMap.addMarker(option);
								marker.isPerspective();
							}
						}
						if (orders != null) {
							for (final NearOrders order : orders) {
								RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(
										R.layout.item_nearrunman, null);
								CircleImageView headImage = (CircleImageView) itemLayout
										.findViewById(R.id.order_detail_runman_headimage);
								TextView tvState = (TextView) itemLayout.findViewById(R.id.state);
								TextView tvName = (TextView) itemLayout.findViewById(R.id.name);
								RatingBar ratingBar = (RatingBar) itemLayout.findViewById(R.id.ratingbar);
								TextView tvPhone = (TextView) itemLayout.findViewById(R.id.phone);
								imageLoader.loadImage(mContext, headImage, order.getAvatar());
								tvState.setText(order.getOrder_status_text());
								tvName.setText(order.getName());
								tvPhone.setText(order.getMobile());
								// The score is also a string; Float.parseFloat throws on text that
								// is not a number.
								ratingBar.setRating(Float.parseFloat(order.getScore()));
								// 打开订单详情
								itemLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent orderIntent = new Intent(mContext, OrderDetailActivity.class);
										orderIntent.putExtra("order", order);
										// The extra "type" value 3 is passed to
										// OrderDetailActivity along with the order.
										orderIntent.putExtra("type", 3);
										startActivity(orderIntent);
									}
								});
								runmanLayout.addView(itemLayout);
							}
						}

					}
				}
			}
		}, " https://app.example/cus" + GlobalInterface.NEARBY, FeatureFunction.spellGetParams(params));
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Location updates stop whenever the screen is hidden; the manager is released and nulled.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		//删除广播
		if (receiver != null) {
			// Pairs with the registration in onCreate.
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(final AMapLocation amapLocation) {
		// Fixes are only used after activate has stored a listener. An error code of 0 marks a
		// good fix; any other code is only logged.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
				final LatLng latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
				// Saving and fetching wait for the animation to finish. The fix then becomes
				// startLng, the baseline for later drag checks.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoomIndex), new AMap.CancelableCallback() {
					@Override
					public void onFinish() {
						isLoaded=true;
						tvAddress.setText(amapLocation.getAddress());
						startLng = latlng;
						Common.saveLocationAddress(mContext, amapLocation.getAddress());
						Common.saveLocation(mContext, latlng);
						Common.saveLocationCity(mContext, amapLocation.getCityCode());
						getValue();
					}

					@Override
					public void onCancel() {
					}
				});
				// Passing the fix on lets the map draw its own location layer at this point.
				mListener.onLocationChanged(amapLocation);
			} else {
				String errText = "Location ERR:" + amapLocation.getAMapException().getErrorCode();
				Log.e("AmapErr", errText);
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The manager is created only when null, so repeated activate calls don't register the
		// listener twice.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// 网络定位，间隔60秒，距离间隔10米
			mAMapLocationManager.requestLocationData("lbs", 60 * 1000, 10, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		// Cleared even when it was already null, so the next activate always starts fresh.
		mAMapLocationManager = null;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 0 is success, 27 and 32 map to network and key messages, and any other code is shown
		// after a generic error text.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				final String addressName = result.getRegeocodeAddress().getFormatAddress();
				tvAddress.setText(addressName);
				// The point comes from the latLonPoint field set before getAddress, not from the
				// geocode result.
				startLng = AMapUtil.convertToLatLng(latLonPoint);
				Common.saveLocationAddress(mContext, addressName);
				Common.saveLocation(mContext, AMapUtil.convertToLatLng(latLonPoint));
				getValue();
			} else {
				ToastUtils.showShort(mContext, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.showShort(mContext, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.showShort(mContext, R.string.error_key);
		} else {
			ToastUtils.showShort(mContext, getString(R.string.error_other) + rCode);
		}
	}

	public void getAddress(final LatLonPoint latLonPoint) {
		// Searches within 200 metres of the point using AMap coordinates; the answer arrives in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.mark_search_edit:
			edtSearch.requestFocus();
			break;
		}
		// Focusing the search box does not consume the touch; the activity's own touch result is
		// returned.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RESULTACTION) {
			if (resultCode == RESULT_OK) {
				// SearchAddressActivity returns the place as a PoiItem parcelable under "poiItem".
				PoiItem poi = data.getParcelableExtra("poiItem");
				if (poi != null) {
					aMap.clear();
					// The shown address is the area name followed by the POI snippet.
					final String addressName = poi.getAdName() + poi.getSnippet();
					latLonPoint = poi.getLatLonPoint();
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint),
							zoomIndex), new AMap.CancelableCallback() {
						@Override
						public void onFinish() {
							tvAddress.setText(addressName);
							startLng = AMapUtil.convertToLatLng(latLonPoint);
							Common.saveLocationAddress(mContext, addressName);
							Common.saveLocation(mContext, AMapUtil.convertToLatLng(latLonPoint));
							getValue();
						}

						@Override
						public void onCancel() {
						}
					});
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 点击2次返回键
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 2000 ms exit. For example, with mExitTime 0, a press at
			// 10000 shows the toast and stores 10000; a second press at 11500 gives 1500, so the
			// activity finishes.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// The login flag is set to true before finishing.
				Common.setIsLogin(mContext, true);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 接收
	 * */
	private class MineBroadcastReceiver extends BroadcastReceiver {
		public MineBroadcastReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(NEARUPDATEACTION)) {
				getValue();
			} else if (intent.getAction().equals("com.solnelix.runningmall.action.notific")) {
				int msgType = intent.getIntExtra("msgType", 0);
				if (msgType == 11 || msgType == 12 || msgType == 13 || msgType == 24 || msgType == 23 || msgType == 27) {
					// 刷新列表
					getValue();
				}
			} else if (intent.getAction().equals("com.solnelix.runningmall.action.bind")) {
				bindUser();
			}
		}

	}

	/**
	 * 动态计算Listview的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			if (listItem instanceof ViewGroup) {
				listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 用Toast显示推送注册结果
	 */
	private void updateDisplay() {
		// Shows the push registration text kept in Utils.logStringCache.
		ToastUtils.showShort(mContext, Utils.logStringCache);
	}

	/** 绑定推送用户 **/
	private void bindUser() {
		String uid = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uid)) {
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "token", uid));
			params.add(new ParamsKey(true, "push_user_id", Utils.logStringCache));
			params.add(new ParamsKey(true, "platform", "android"));

			getNetData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, final JSONObject t) {
					if (isSuccess) {
						System.out.println("----绑定成功------");
					}
				}
			}, " https://app.example/cus" + GlobalInterface.USERBIND, FeatureFunction.spellParams(params));
		}
	}

	/** 在其他设备登陆 **/
	private void showOtherLogin() {
		// The unbind request is built while the uid is still stored, before the login flag is
		// cleared. Then the login screen opens, the remembered user is saved with an empty second
		// value and every tracked activity is closed.
		ToastUtils.showShort(mContext, "你的账号在其他设备登陆");
		unBindUser();
		startActivity(new Intent(mContext, LoginActivity.class));
		Common.setIsLogin(mContext, false);
		Common.saveRemenber(mContext, Common.getRemenberUser(mContext), "");
		AppManager.getAppManager().finishAllActivity();
	}

	/**
	 * 解除绑定
	 * */
	private void unBindUser() {
		// Mirrors bindUser with the same token and push id, but without the platform field; it is
		// skipped when no uid is stored.
		String uid = Common.getUid(this);
		if (!TextUtils.isEmpty(uid)) {
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "token", uid));
			params.add(new ParamsKey(true, "push_user_id", Utils.logStringCache));
			getNetData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
				}

				@Override
				public void onComplete(boolean isSuccess, final JSONObject t) {
					if (isSuccess) {
						System.out.println("----解除绑定成功------");
					}
				}
			}, " https://app.example/cus" + GlobalInterface.USERUNBIND, FeatureFunction.spellParams(params));
		}
	}

}
