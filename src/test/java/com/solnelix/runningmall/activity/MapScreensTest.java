/*
 * Runs the map screens with positions injected through the shadowed LocationManager and
 * reverse-geocode answers supplied by GeocoderFeed. Its static address list and error field are
 * reset in setUp before each test. The home map screen is driven from its first fix through
 * panning, address search, a geocode failure, push messages and the back key. Other tests cover
 * the nearby and location screens, the order tracking map and the logistics page. Most checks
 * compare the address line, the runner rows and the marker count with the seeded data near LAT,
 * LNG, and with none at FAR.
 */
package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.mapapi.map.BaiduMap;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.NearOrders;
import com.solnelix.runningmall.bean.OrderBin;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

import support.GeocoderFeed;
import support.ShopUser;
import support.Wait;

/** The map screens against the shop stand-in, fed positions by LocationManager and addresses by Geocoder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderFeed.class)
public class MapScreensTest {
	/** Beside the seeded runners and their orders (stubs/shop-seed.json); FAR has none within 3 km. */
	static final double LAT = 22.5431, LNG = 114.0579, FAR_LAT = 39.9, FAR_LNG = 116.4;
	private Context app;
	private ShopUser user;

	@Before
	public void setUp() throws Exception {
		// The user is signed in before any screen is built, and the nearby and order requests
		// below use its token.
		app = RuntimeEnvironment.getApplication();
		user = ShopUser.signIn(app);
		// GeocoderFeed's fields are static and outlive a test, so each test clears the error and
		// installs one address at the seeded point.
		GeocoderFeed.error = null;
		GeocoderFeed.addresses.clear();
		GeocoderFeed.addresses.add(place("福田区福华路1号", LAT, LNG));
		// Both providers start enabled; one test turns GPS off to make the fix fail.
		shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	private LocationManager locations() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Builds an address in the seeded city and district whose first line and feature name are both
	 * line. The search round trip later shows the district prefixed to that line.
	 */
	static Address place(String line, double lat, double lng) {
		Address a = new Address(Locale.CHINA);
		a.setAddressLine(0, line);
		a.setLocality("深圳市");
		a.setSubLocality("福田区");
		a.setFeatureName(line);
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	private void fix(String provider, double lat, double lng) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// The fix carries the current time; simulateLocation hands it to the listeners registered
		// for its provider.
		l.setTime(System.currentTimeMillis());
		shadowOf(locations()).simulateLocation(l);
	}

	/** A finger dragging the map by dx, dy pixels. */
	private static void drag(View map, float dx, float dy) {
		// The three events share down time 0, with event times 0, 10 and 20, so they form one
		// gesture from (100, 100) to (100 + dx, 100 + dy).
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
	}

	/** Gives a server call that may have been made time to answer. */
	private static void settle() throws InterruptedException {
		// A fixed sleep rather than a wait, for checks that nothing changed. Idling the main
		// looper afterwards applies any answer that did arrive.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<Marker> markers(Activity a, int id) {
		// Reads the markers the map currently has on screen.
		return ((MapView) a.findViewById(id)).getMap().getMapScreenMarkers();
	}

	/** Locates the home screen beside the runners and waits for the nearby answer. */
	private LocationTestActivity locatedHome() {
		LocationTestActivity home = Robolectric.buildActivity(LocationTestActivity.class).setup().get();
		fix(LocationManager.NETWORK_PROVIDER, LAT, LNG);
		final LinearLayout rows = home.findViewById(R.id.runmanLayout);
		// Runner rows appear only after the nearby answer, so their presence marks the end of
		// loading.
		Wait.until(() -> rows.getChildCount() > 0);
		return home;
	}

	@Test
	public void homeLocatesAndShowsNearbyRunnersAndOrders() {
		LocationTestActivity home = locatedHome();
		assertEquals("福田区福华路1号", text(home, R.id.address_now));
		assertEquals(LAT, Common.getCurrentLat(app), 1e-9);
		assertEquals("深圳市", Common.getCurrentCity(app));
		// The seeded data near LAT, LNG gives three markers and two order rows.
		assertEquals(3, markers(home, R.id.mapview).size());
		assertEquals(View.VISIBLE, home.findViewById(R.id.mbmap_mark_layout).getVisibility());
		LinearLayout rows = home.findViewById(R.id.runmanLayout);
		assertEquals(2, rows.getChildCount());
		assertEquals("配送中", text(rows.getChildAt(0), R.id.state));
		ShadowActivity screen = shadowOf(home);
		rows.getChildAt(0).performClick();
		Intent detail = screen.getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// An order row opens order detail with type 3 and the row's NearOrders item.
		assertEquals(3, detail.getIntExtra("type", 0));
		assertTrue(detail.getSerializableExtra("order") instanceof NearOrders);
		((EditText) home.findViewById(R.id.mark_search_edit)).setText("水果");
		home.findViewById(R.id.mark_search_Layout).performClick();
		Intent hd = screen.getNextStartedActivity();
		assertEquals(HdActivity.class.getName(), hd.getComponent().getClassName());
		assertEquals("水果", hd.getStringExtra("key"));
		home.findViewById(R.id.right_btn).performClick();
		assertEquals(MineActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		// One back press keeps the screen; a second one finishes it.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void homePanLooksUpTheCentreAndReloadsUntilAddressResetLocatesAgain() {
		LocationTestActivity home = locatedHome();
		// The next geocode answer is the far place. Dragging left by 4000 moves the centre east,
		// past LNG + 0.1, and the lookup and reload both use the new centre. No runners are there,
		// so the empty text shows and the markers clear.
		GeocoderFeed.addresses.set(0, place("罗湖区人民南路", FAR_LAT, FAR_LNG));
		drag(home.findViewById(R.id.mapview), -4000, 0);
		Wait.until(() -> home.findViewById(R.id.tv_no_runman).getVisibility() == View.VISIBLE);
		assertEquals("罗湖区人民南路", text(home, R.id.address_now));
		assertEquals(View.GONE, home.findViewById(R.id.mbmap_mark_layout).getVisibility());
		assertTrue(markers(home, R.id.mapview).isEmpty());
		assertTrue(Common.getCurrentLng(app) > LNG + 0.1);
		GeocoderFeed.addresses.set(0, place("福田区福华路1号", LAT, LNG));
		// Address reset locates again at the seeded point and brings back the three markers.
		home.findViewById(R.id.address_reset).performClick();
		Wait.until(() -> home.findViewById(R.id.tv_no_runman).getVisibility() == View.GONE);
		assertEquals("福田区福华路1号", text(home, R.id.address_now));
		assertEquals(3, markers(home, R.id.mapview).size());
	}

	@Test
	public void homeReverseGeocodeFailureToastsItsCodeAndKeepsTheAddress() {
		LocationTestActivity home = locatedHome();
		// With the geocoder failing, even a small drag toasts the network error and leaves both
		// the address and the saved longitude unchanged.
		GeocoderFeed.error = "offline";
		drag(home.findViewById(R.id.mapview), 50, 0);
		Wait.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
		assertEquals("福田区福华路1号", text(home, R.id.address_now));
		assertEquals(LNG, Common.getCurrentLng(app), 1e-9);
	}

	@Test
	public void homeAddressSearchRoundTripMovesTheMapAndReloads() {
		LocationTestActivity home = locatedHome();
		home.findViewById(R.id.searchLayout).performClick();
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		// The search screen is started for a result, using the home screen's RESULTACTION code.
		assertEquals(LocationTestActivity.RESULTACTION, request.requestCode);
		SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, request.intent).setup().get();
		// One geocode answer yields one suggestion for the typed text.
		GeocoderFeed.addresses.set(0, place("华强北路", FAR_LAT, FAR_LNG));
		((EditText) search.findViewById(R.id.clearedit)).setText("华强北");
		final ListView list = search.findViewById(R.id.listview);
		Wait.until(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		// The search result is handed back as the activity result. Home then moves to the far
		// place, finds no runners and saves the far latitude.
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		Wait.until(() -> home.findViewById(R.id.tv_no_runman).getVisibility() == View.VISIBLE);
		assertEquals("福田区华强北路", text(home, R.id.address_now));
		assertEquals(FAR_LAT, Common.getCurrentLat(app), 1e-9);
	}

	@Test
	public void homePushBindReachesUserBind() throws Exception {
		Robolectric.buildActivity(LocationTestActivity.class).setup();
		// The server log must show a bind carrying this user's mobile and Utils.logStringCache as
		// the push id; the wait polls until that line appears.
		final String line = "bind mobile=" + user.mobile + " push_user_id=" + Utils.logStringCache + " platform=android";
		Wait.until(() -> ShopUser.logged(line) != null);
	}

	private void push(int msgType) {
		// Sends the push receiver's message action to this package, with a JSON body holding only
		// msgType.
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra("message", "{\"msgType\":" + msgType + "}"));
	}

	@Test
	public void homeReloadsOnAKnownPushMessageOnly() throws Exception {
		LocationTestActivity home = locatedHome();
		// Moving the saved location far away makes any reload show up as a switch to no runners.
		Common.saveLocation(app, new LatLng(FAR_LAT, FAR_LNG));
		// Type 99 causes no reload, so after settling the three markers remain.
		push(99);
		settle();
		assertEquals(3, markers(home, R.id.mapview).size());
		// Type 23 reloads from the far saved location.
		push(23);
		Wait.until(() -> home.findViewById(R.id.tv_no_runman).getVisibility() == View.VISIBLE);
	}

	@Test
	public void loactionSourceShowsNearbyWithStatesAndReloadsWithoutPilingUp() throws Exception {
		LoactionSourceActivity near = Robolectric.buildActivity(LoactionSourceActivity.class).setup().get();
		fix(LocationManager.NETWORK_PROVIDER, LAT, LNG);
		final LinearLayout rows = near.findViewById(R.id.runmanLayout);
		Wait.until(() -> rows.getChildCount() > 0);
		assertEquals("福田区福华路1号", text(near, R.id.address_now));
		assertEquals("配送中", text(rows.getChildAt(0), R.id.state));
		assertEquals(3, markers(near, R.id.mapview).size());
		GeocoderFeed.addresses.set(0, place("福田区福华路3号", LAT, LNG));
		// A 5 px drag only changes the looked-up address. After settling there are still 2 rows
		// and 3 markers, so the reload replaced them rather than adding more.
		drag(near.findViewById(R.id.mapview), 5, 0);
		Wait.until(() -> text(near, R.id.address_now).equals("福田区福华路3号"));
		settle();
		assertEquals(2, rows.getChildCount());
		assertEquals(3, markers(near, R.id.mapview).size());
		near.findViewById(R.id.right_btn).performClick();
		assertEquals(MineActivity.class.getName(), shadowOf(near).getNextStartedActivity().getComponent().getClassName());
		near.findViewById(R.id.leftlayout).performClick();
		assertTrue(near.isFinishing());
	}

	@Test
	public void locationActivityShowsTheBaiduFixAndPannedAddressAndSearches() throws Exception {
		ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class).setup();
		LocationActivity near = controller.get();
		// This screen follows the GPS fix.
		fix(LocationManager.GPS_PROVIDER, LAT, LNG);
		Wait.until(() -> text(near, R.id.address_now).equals("福田区福华路1号"));
		assertEquals(LAT, Common.getCurrentLat(app), 1e-9);
		final LinearLayout rows = near.findViewById(R.id.runmanLayout);
		Wait.until(() -> rows.getChildCount() > 0);
		assertEquals("配送中", text(rows.getChildAt(0), R.id.state));
		BaiduMap map = ((com.baidu.mapapi.map.MapView) near.findViewById(R.id.bmapView)).getMap();
		// The map's markers are read from its private markers field.
		assertEquals(3, ReflectionHelpers.<List<?>>getField(map, "markers").size());
		settle();
		GeocoderFeed.addresses.set(0, place("福田区深南大道2号", LAT, LNG));
		drag(near.findViewById(R.id.bmapView), 40, 0);
		Wait.until(() -> text(near, R.id.address_now).equals("福田区深南大道2号"));
		// Dragging right by 40 moves the centre west, below LNG.
		assertTrue(Common.getCurrentLng(app) < LNG);
		settle();
		// The search popup is shown once the window gains focus, so focus is given before the
		// latest popup is read.
		controller.windowFocusChanged(true);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.mark_search_edit)).setText("鲜花");
		popup.getContentView().findViewById(R.id.mark_search_Layout).performClick();
		Intent search = shadowOf(near).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("鲜花", search.getStringExtra("key"));
		near.findViewById(R.id.leftlayout).performClick();
		assertTrue(near.isFinishing());
	}

	@Test
	public void locationActivityLocatesAgainWhenItComesBackAndDropsItsPopupOnDestroy() {
		ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class).setup();
		controller.windowFocusChanged(true);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// After coming back through restart and resume, a new far GPS fix still updates the saved
		// latitude.
		controller.pause().stop().restart().start().resume();
		fix(LocationManager.GPS_PROVIDER, FAR_LAT, FAR_LNG);
		Wait.until(() -> Math.abs(Common.getCurrentLat(app) - FAR_LAT) < 1e-9);
		controller.pause().stop().destroy();
		// Destroy dismisses the popup.
		assertTrue(!popup.isShowing());
	}

	@Test
	public void locationActivityKeepsTheLastPlaceWhenTheFixFails() throws Exception {
		Common.saveLocation(app, new LatLng(LAT, LNG));
		// With GPS off no fix arrives, so after settling the saved LAT is unchanged.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Robolectric.buildActivity(LocationActivity.class).setup();
		settle();
		assertEquals(LAT, Common.getCurrentLat(app), 1e-9);
	}

	@Test
	public void runLocationShowsRunnerAndConsigneeOrTheNearbyOrder() throws Exception {
		// The first nearby order and its full detail are fetched from the server to build both
		// intents.
		JSONObject nearby = ShopUser.post("/geographical/nearby", "token", user.token, "latitude", "" + LAT, "longitude", "" + LNG)
				.getJSONObject("result").getJSONArray("orders").getJSONObject(0);
		OrderBin order = ShopUser.post("/order/detail", "token", user.token, "order_id", nearby.getString("order_id"))
				.getObject("result", OrderBin.class);
		Activity screen = Robolectric.buildActivity(RunLocationActivity.class,
				new Intent(app, RunLocationActivity.class).putExtra("type", 0).putExtra("order", order)).setup().get();
		// Type 0 shows two markers for the order, the consignee first and the runner second.
		Wait.until(() -> markers(screen, R.id.bmapView).size() == 2);
		List<Marker> shown = markers(screen, R.id.bmapView);
		assertEquals(Double.parseDouble(order.getShip().getConsignee_latitude()), shown.get(0).getPosition().latitude, 1e-9);
		assertEquals(Double.parseDouble(order.getShip().getRunner_latitude()), shown.get(1).getPosition().latitude, 1e-9);
		assertEquals("订单物流", text(screen, R.id.title));
		NearOrders near = nearby.toJavaObject(NearOrders.class);
		Activity runner = Robolectric.buildActivity(RunLocationActivity.class,
				new Intent(app, RunLocationActivity.class).putExtra("type", 1).putExtra("order", near)).setup().get();
		// Type 1 with a NearOrders item shows one marker at its position, already present right
		// after setup.
		shown = markers(runner, R.id.bmapView);
		assertEquals(1, shown.size());
		assertEquals(Double.parseDouble(near.getLongitude()), shown.get(0).getPosition().longitude, 1e-9);
		runner.findViewById(R.id.leftlayout).performClick();
		assertTrue(runner.isFinishing());
	}

	@Test
	public void orderWlShowsItsTitleAndGoesBack() {
		Activity wl = Robolectric.buildActivity(OrderWlActivity.class).setup().get();
		// The logistics page shows its title, and the back control finishes it.
		assertEquals("订单物流", text(wl, R.id.title));
		wl.findViewById(R.id.leftlayout).performClick();
		assertTrue(wl.isFinishing());
	}
}
