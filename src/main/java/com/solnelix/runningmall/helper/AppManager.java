/*
 * Holds one shared AppManager, created lazily under a lock, whose stack keeps each activity passed
 * to addActivity until it is closed through finishActivity or finishAllActivity. Activities that
 * were never added are not closed by finishAllActivity.
 */
package com.solnelix.runningmall.helper;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录打开的界面，用于退出登录等场合一次关闭全部
 */
public class AppManager {

	private static AppManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		activity.finish();
	}

	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
	}
}
