/*
 * Application subclass that stores itself in a static field when created, so any code can get an
 * application Context from getInstance, and initializes the Baidu map SDK once at process start.
 */
package com.solnelix.runningmall.activity;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;

/**
 * 应用入口：初始化百度地图SDK，提供全局的Context和微信分享的appid
 */
public class RunningManApp extends Application {

	public static final String WX_APPID = "runningmall-wx-appid";
	public static final String WX_APPSECRET = "runningmall-wx-appsecret";

	private static RunningManApp instance;

	public static Context getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SDKInitializer.initialize(this);
	}
}
