/*
 * Keeps the app's global state in one private SharedPreferences file: the login token and flag,
 * the logged-in User as fastjson text, a remembered account and password, a saved version string,
 * and the last located position, address and city code. Every write goes through commit(), which
 * writes synchronously, so a read right after a set already sees the new value. Getters built on
 * getString return an empty string for a key never written.
 */
package com.solnelix.runningmall.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.solnelix.runningmall.bean.User;

/**
 * 保存在SharedPreferences中的全局数据：登录信息、记住的账号、版本、当前位置
 */
public class Common {

	/**
	 * Name of the preferences file; renaming it would leave values saved earlier in a file these
	 * getters no longer read.
	 */
	private static final String SHARED_NAME = "remenber_shared";

	private static SharedPreferences getShared(Context context) {
		return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
	}

	private static void putString(Context context, String key, String value) {
		getShared(context).edit().putString(key, value).commit();
	}

	private static String getString(Context context, String key) {
		return getShared(context).getString(key, "");
	}

	/** 登录返回的token */
	public static String getUid(Context context) {
		return getString(context, "uid");
	}

	public static void setUid(Context context, String uid) {
		putString(context, "uid", uid);
	}

	public static boolean getIsLogin(Context context) {
		return getShared(context).getBoolean("is_login", false);
	}

	public static void setIsLogin(Context context, boolean isLogin) {
		getShared(context).edit().putBoolean("is_login", isLogin).commit();
	}

	/**
	 * The whole User is stored as one JSON string, and getLoginResult parses it back into a new
	 * User object.
	 */
	public static void saveLoginResult(Context context, User user) {
		putString(context, "login_result", JSON.toJSONString(user));
	}

	/** 未登录过时返回null */
	public static User getLoginResult(Context context) {
		// A null default is used here rather than getString's empty string, so fastjson gets null
		// to parse.
		return JSON.parseObject(getShared(context).getString("login_result", null), User.class);
	}

	/**
	 * Both values go in one edit and one commit, so they are written together.
	 */
	public static void saveRemenber(Context context, String user, String password) {
		getShared(context).edit().putString("remenber_user", user).putString("remenber_password", password)
				.commit();
	}

	public static String getRemenberUser(Context context) {
		return getString(context, "remenber_user");
	}

	public static String getRemenberPassWord(Context context) {
		return getString(context, "remenber_password");
	}

	public static void saveVersion(Context context, String version) {
		putString(context, "version", version);
	}

	public static String getVersion(Context context) {
		return getString(context, "version");
	}

	public static double getCurrentLat(Context context) {
		return getDouble(context, "latitude");
	}

	public static double getCurrentLng(Context context) {
		return getDouble(context, "longitude");
	}

	/** 高德定位得到的当前位置 */
	public static void saveLocation(Context context, LatLng latLng) {
		saveLatLng(context, latLng.latitude, latLng.longitude);
	}

	/** 百度定位得到的当前位置 */
	public static void saveLocationResult(Context context, com.baidu.mapapi.model.LatLng latLng) {
		saveLatLng(context, latLng.latitude, latLng.longitude);
	}

	/**
	 * Both coordinates are stored as decimal strings in a single commit; String.valueOf keeps
	 * enough digits for Double.parseDouble to give the same double back, e.g. 31.2304 round-trips
	 * unchanged.
	 */
	private static void saveLatLng(Context context, double latitude, double longitude) {
		getShared(context).edit().putString("latitude", String.valueOf(latitude))
				.putString("longitude", String.valueOf(longitude)).commit();
	}

	/**
	 * Before any location is saved, the default "0" parses to 0.0, so callers get (0, 0) rather
	 * than an exception.
	 */
	private static double getDouble(Context context, String key) {
		return Double.parseDouble(getShared(context).getString(key, "0"));
	}

	public static void saveLocationAddress(Context context, String address) {
		putString(context, "address", address);
	}

	public static String getCurrentAddress(Context context) {
		return getString(context, "address");
	}

	public static void saveLocationCity(Context context, String cityCode) {
		putString(context, "city_code", cityCode);
	}

	public static String getCurrentCity(Context context) {
		return getString(context, "city_code");
	}
}
