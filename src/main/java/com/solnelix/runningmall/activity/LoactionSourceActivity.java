/*
 * Shows nearby runners and orders on an AMap map, centred either on the device's location or on a
 * point the user pans to. The activity is the map's LocationSource: activate() starts network
 * location updates, and each good fix animates the camera there, stores the position and address
 * through Common, then calls getValue(). getValue() fetches nearby data and redraws the runner
 * markers and the order rows. After the first fix has centred the map, a pan of more than one
 * pixel stops location updates and reverse-geocodes the new centre; onRegeocodeSearched then
 * re-centres, stores that point and calls getValue() the same way. startLng, latLonPoint,
 * zoomIndex and isLoaded carry state between these callbacks.
 */
package com.solnelix.runningmall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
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
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.VolleyError;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.action.OrederStateAction;
import com.solnelix.runningmall.bean.NearMsg;
import com.solnelix.runningmall.bean.NearOrders;
import com.solnelix.runningmall.bean.RunMan;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AMapUtil;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.solnelix.runningmall.view.MyIconCanves;
import com.solnelix.runningmall.widget.CircleImageView;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.List;

public class LoactionSourceActivity extends MyBaseActivity implements
		LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener ,View.OnTouchListener{
	/**
	 * Set by activate() and cleared by deactivate(); while it is null, onLocationChanged ignores
	 * every fix, so the camera no longer follows the device.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	double mLat = 0;
	double mLng = 0;
	/**
	 * Camera zoom for every animateCamera call here. It starts at 17 and takes the user's zoom
	 * after a pan, so later re-centring keeps that zoom.
	 */
	private float zoomIndex = 17;
	private boolean isLoaction = false;
	private String mUid;
	private MapView mapView;
	private AMap aMap;
	private XZImageLoader imageLoader;
	private LinearLayout runmanLayout;
	private TextView tvAddress;
	private MyIconCanves markView;
	private int markId = 2130916145;
	private PopupWindow popWindow;
	private EditText edtSearch;
	private ImageView imgSearch;
	/**
	 * Last point the camera was centred on by this code; a camera move counts as a pan only when
	 * its target differs from this.
	 */
	protected LatLng startLng;
	protected LatLng finishLng;
	private RelativeLayout viewLayout;
	private GeocodeSearch geocoderSearch;
	/**
	 * Point the user panned to. The camera listener writes it and onRegeocodeSearched reads it
	 * after the asynchronous reverse geocode.
	 */
	private LatLonPoint latLonPoint;
	/**
	 * Stays false until the first location animation finishes, so camera moves before that are
	 * never treated as pans.
	 */
	private boolean isLoaded = false;
	private LocationManager lm;
	private boolean mapChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearman_gd);
		AppManager.getAppManager().addActivity(this);
		mapView = (MapView) findViewById(R.id.mapview);
		// The map view gets each activity lifecycle call (create, resume, pause, save state,
		// destroy) forwarded from the matching method below.
		mapView.onCreate(savedInstanceState);
		mUid = Common.getUid(mContext);

		setTitleContent(R.drawable.back_btn, R.drawable.myhead, "附近跑男");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		findViewById(R.id.right_btn).setOnClickListener(this);
		runmanLayout = (LinearLayout) findViewById(R.id.runmanLayout);
		tvAddress = (TextView) findViewById(R.id.address_now);
		viewLayout = (RelativeLayout) findViewById(R.id.mapviewLayout);
		imageLoader = new XZImageLoader(mContext);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// setUpMap() registers this activity as LocationSource and turns on the location layer,
		// which is what leads the map to call activate().
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition position) {

			}

			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				if (isLoaded) {// 当加载完毕地图后执行
					finishLng = position.target;
					// An unchanged target, such as the end of this code's own animation to
					// startLng, is ignored here.
					if (startLng != null && finishLng != null && (startLng.latitude != finishLng.latitude || startLng.longitude != finishLng.longitude)) {
						Projection projection = aMap.getProjection();  
						Point startPoint = projection.toScreenLocation(startLng);  
						Point finishPoint = projection.toScreenLocation(finishLng);  
						double x = Math.abs(finishPoint.x - startPoint.x);  
						double y = Math.abs(finishPoint.y - startPoint.y);
						// Compares screen pixels rather than degrees. For example, projected
						// points (200,300) and (201,300) give x=1, y=0 and are ignored, while
						// (200,300) and (203,300) give x=3 and count as a pan.
						if (x > 1 || y > 1) {
							mapChanged=true;
							// Stopping location clears mListener, so a later fix can't animate the
							// camera back to the device and override the user's chosen point.
							deactivate();
							zoomIndex = position.zoom;
							System.out.println("_fLat:"+finishLng.latitude+"_fLog:"+finishLng.longitude);
							latLonPoint = new LatLonPoint(finishLng.latitude,finishLng.longitude);
							// The marker stays until the reload that follows clears the map.
							Marker marker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
									.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ico_address_now))));
							marker.setPosition(new LatLng(finishLng.latitude, finishLng.longitude));
							// The reverse-geocode result arrives later in onRegeocodeSearched.
							getAddress(latLonPoint);
						}
					}

				}

			}
		});
	}

	@Override
	public void setupViews() {

	}

	private void setUpMap() {
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式
	}

 

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.right_btn:
			startActivity(new Intent(LoactionSourceActivity.this,MineActivity.class));
			break;

		// edtSearch is assigned only in showPopupWindow(), which also registers this click
		// handler, so this case needs the popup to have been shown.
		case R.id.mark_search_Layout:
			Intent newintent = new Intent();
			newintent.putExtra("key", edtSearch.getText().toString());
			newintent.setClass(mContext, HdActivity.class);
			startActivity(newintent);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the token and the coordinates last stored through Common, so callers save the location
	 * before calling this.
	 */
	private void getValue() {
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", mUid));
		params.add(new ParamsKey(true, "latitude", String.valueOf(Common.getCurrentLat(mContext))));
		params.add(new ParamsKey(true, "longitude", String.valueOf(Common.getCurrentLng(mContext))));
		getNetDataByGet(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				// A result of exactly "[]" returns early, leaving the existing markers and rows in
				// place.
				if (t.getString("result").equals("[]")) {
					return;
				} else {
					// The map and the list are cleared only when new data arrived, then rebuilt
					// from it.
					aMap.clear();
					runmanLayout.removeAllViews();
					NearMsg nearInfo = JSONObject.parseObject(t.getString("result"), NearMsg.class);
					if (nearInfo != null) {
						ArrayList<RunMan> runners = nearInfo.getRunners();
						ArrayList<NearOrders> orders = nearInfo.getOrders();
						if (runners != null) {
							for (RunMan runman : runners) {
								ImageView image = new ImageView(mContext);
								image.setBackgroundResource(R.drawable.bc_runmans_head);
								String headUrl = runman.avatar;
								imageLoader.loadImage(mContext, image, headUrl);
								// The coordinates arrive as strings; a value that isn't numeric
								// throws NumberFormatException here and stops the rest of this
								// rebuild.
								LatLng lal = new LatLng(Double.parseDouble(runman.getLatitude()), Double.parseDouble(runman.getLongitude()));
								// The marker bitmap is rendered from the ImageView when the marker
								// is created.
								MarkerOptions option = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(image));
								option.position(lal);
								aMap.addMarker(option);
							}
						}
						if (orders !=null) {
							addOrderRows(LoactionSourceActivity.this, imageLoader, runmanLayout, orders);
						}
					}
				}

			}
		}, " https://app.shop.example/cus" + GlobalInterface.NEARBY, FeatureFunction.spellGetParams(params));
	}

	/** 附近订单：每单在 runmanLayout 里加一行（item_nearrunman），LocationActivity 也用 */
	static void addOrderRows(Activity activity, XZImageLoader imageLoader, LinearLayout runmanLayout, List<NearOrders> orders) {
		// One row per order, appended in list order to whatever runmanLayout already holds;
		// callers clear it first when replacing.
		for (NearOrders order : orders) {
			RelativeLayout itemLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.item_nearrunman, null);
			CircleImageView headImage = (CircleImageView) itemLayout.findViewById(R.id.order_detail_runman_headimage);
			TextView tvState = (TextView) itemLayout.findViewById(R.id.state);
			TextView tvName = (TextView) itemLayout.findViewById(R.id.name);
			RatingBar ratingBar = (RatingBar) itemLayout.findViewById(R.id.ratingbar);
			imageLoader.loadImage(activity, headImage, order.getAvatar());
			tvState.setText(OrederStateAction.getOrderState(order.getOrder_status()));
			tvName.setText(order.getName());
			// The score is a string; a value that isn't numeric makes parseFloat throw.
			ratingBar.setRating(Float.parseFloat(order.getScore()));
			runmanLayout.addView(itemLayout);
		}
	}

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
		// Stops location updates whenever the activity leaves the foreground.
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
	}

	/**
	 * Empty, like the three provider callbacks below: only AMapLocation fixes are handled, in the
	 * overload that follows.
	 */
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

	// ------地图定位监听--------
	@Override
	public void onLocationChanged(final AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			// Error code 0 marks a good fix; any other code is only logged.
			if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
				final LatLng latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
				// If this animation is cancelled, onCancel does nothing: isLoaded, startLng and
				// the stored location stay unchanged and no nearby request is made.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoomIndex), new AMap.CancelableCallback() {
					@Override
					public void onFinish() {
						isLoaded = true;
						tvAddress.setText(amapLocation.getAddress());// 获取地址
						startLng = latlng;
						Common.saveLocationAddress(mContext, amapLocation.getAddress());
						Common.saveLocation(mContext, latlng);
						getValue();
					}

					@Override
					public void onCancel() {

					}
				});
				// The map's listener gets the fix at once, without waiting for the camera
				// animation, so the location layer is drawn.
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
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// Only the first activate() after creation or deactivate() requests updates; a repeat call
		// just replaces the listener.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			/*
			 * 第一个参数是定位provider，第二个参数是时间间隔（毫秒），第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
			mAMapLocationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 60 * 1000, 10, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		// Nulling the proxy lets the next activate() create and register a fresh one.
		mAMapLocationManager = null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int[] location = new int[2];
		// The position and size read here are only printed or stored in locals; the method changes
		// no state.
		mapView.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标，含通知栏高度。
		System.out.println("getLocationOnScreen:" + location[0] + "," + location[1]);
		int x = mapView.getLeft();
		int y = mapView.getTop();
		int w = mapView.getWidth();
		int h = mapView.getHeight();
	}

	private void showPopupWindow() {
		LinearLayout popuLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.baidumap_markerview, null);
		// The popup is not focusable but is touchable, so the map keeps focus until the search
		// field is tapped.
		popWindow = new PopupWindow(popuLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		popWindow.setFocusable(false);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		edtSearch = (EditText) popuLayout.findViewById(R.id.mark_search_edit);
		edtSearch.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Focus is requested on ACTION_DOWN, and false is returned so the EditText still
				// handles the touch itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					edtSearch.requestFocus();
				}
				return false;
			}
		});
		
		popuLayout.findViewById(R.id.mark_search_Layout).setOnClickListener(this);
		// Centred on the map layout and shifted up by 40 dp, converted to pixels.
		popWindow.showAtLocation(viewLayout, Gravity.CENTER, 0, -FeatureFunction.dip2px(mContext, 40));
		popWindow.update();
	}



	/**
	 * Empty because only reverse geocoding is requested, in getAddress().
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// rCode 0 is success. 27 and 32 show the error_network and error_key strings, and any
		// other code is appended to error_other.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				final String addressName = result.getRegeocodeAddress().getFormatAddress();
					// Re-centres on the panned point, then, once the animation finishes, repeats
					// the same store-and-fetch steps as a location fix, with the geocoded address
					// in place of the fix's own.
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), zoomIndex), new AMap.CancelableCallback() {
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
			} else {
				ToastUtils.showShort(mContext, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.showShort(mContext, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.showShort(mContext, R.string.error_key);
		} else {
			ToastUtils.showShort(mContext,getString(R.string.error_other) + rCode);
		}
	}

	public void getAddress(final LatLonPoint latLonPoint) {
		// 200 is the search radius around the point, and GeocodeSearch.AMAP gives the point's
		// coordinate type.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}



	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Passes the touch on to the activity's own onTouchEvent and returns its result.
		return super.onTouchEvent(event);
	}
}
