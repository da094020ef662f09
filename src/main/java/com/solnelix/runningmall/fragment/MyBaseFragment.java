/*
 * Base for the app's fragments. It takes the host activity in onCreate and calls setupViews with
 * the root view in onActivityCreated. It also manages a single progress dialog and offers lazy
 * SharedPreferences. Its network helpers wrap HttpRequest callbacks: they always call the caller's
 * callback first, then on error either treat codes 5 and 1001 as an expired login or show the
 * error message. Subclasses that override onClick call super so the keyboard is hidden.
 */
package com.solnelix.runningmall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.solnelix.runningmall.activity.LoginActivity;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.net.HttpRequest;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZProgressDialog;
import com.cynora.framework.view.XZToast;

import java.util.Map;

/**
 * 子类需要重写setupViews设置界面
 */
public abstract class MyBaseFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Replaced in onCreate by the runtime subclass's simple name.
	 */
	protected String TAG = "MyBaseFragment";
	/**
	 * Set in onCreate and used by every helper here, so the helpers need the fragment to have been
	 * created.
	 */
	protected Activity mContext;
	/**
	 * The single dialog this fragment tracks. showProgressDialog replaces it and
	 * hideProgressDialog clears it.
	 */
	XZProgressDialog mProgressDialog = null;
	SharedPreferences mSharedPreferences = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		TAG = getClass().getSimpleName();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so getView() returns the layout and subclasses can look up
		// their widgets.
		setupViews(getView());
	}

	public void setupViews(View contentView) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	protected void showProgressDialog() {
		showProgressDialog("");
	}

	protected void showProgressDialog(String msg) {
		// Closes any earlier dialog before creating a new one, so two show calls do not stack
		// dialogs. Being non-cancelable, the dialog stays up until hideProgressDialog.
		hideProgressDialog();
		mProgressDialog = new XZProgressDialog(mContext, msg);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	protected void hideProgressDialog() {
		// Does nothing when there is no dialog or it is not showing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.hide();
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	protected void initSharePreferences(String name) {
		// Only the first call opens preferences. A later call with another name still leaves the
		// first file in use.
		if (mSharedPreferences == null) {
			// 兼容低版本
			int mode = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE
					: Context.MODE_MULTI_PROCESS;
			mSharedPreferences = mContext.getSharedPreferences(name, mode);
		}
	}

	protected void getNetData(final CallBack<JSONObject> callBack, String url,
			Map<String, String> parameters) {

		HttpRequest.getInstance(mContext).requestJson(
				new CallBack<JSONObject>() {

					@Override
					public void onComplete(boolean isSuccess, JSONObject jsonObject) {
						callBack.onComplete(isSuccess, jsonObject);
					}

					@Override
					public void onError(VolleyError error) {
						// The caller's onError runs first, so it can hide its own dialog before
						// the toast or redirect.
						callBack.onError(error);
						int code = error.errorCode;
						// Codes 5 and 1001 mean an expired login. The app shows a toast, opens
						// LoginActivity, clears the login flag, keeps the remembered account with
						// a blank password, and finishes every activity that AppManager tracks.
						// Any other code only shows errorMsg.
						if (code == 5|| code==1001) {
							new XZToast(mContext, "登陆过期，请重新登陆！");
							mContext.startActivity(new Intent(mContext,
									LoginActivity.class));
							Common.setIsLogin(mContext, false);
							Common.saveRemenber(mContext,Common.getRemenberUser(mContext), "");
							AppManager.getAppManager().finishAllActivity();
						} else {
							new XZToast(mContext, error.errorMsg);
						}
					}
				}, url, parameters);

	}
	/**
	 * Handles errors the same way as getNetData, but hands the parameters to HttpRequest as one
	 * string instead of a map.
	 */
	protected void getNetDataByGet(final CallBack<JSONObject> callBack, String url,
			String parameters) {

		HttpRequest.getInstance(mContext).requestJson(
				new CallBack<JSONObject>() {

					@Override
					public void onComplete(boolean isSuccess, JSONObject jsonObject) {
						callBack.onComplete(isSuccess, jsonObject);
					}

					@Override
					public void onError(VolleyError error) {
						callBack.onError(error);
						int code = error.errorCode;
						if (code == 5|| code==1001) {
							new XZToast(mContext, "登陆过期，请重新登陆！");
							mContext.startActivity(new Intent(mContext,
									LoginActivity.class));
							Common.setIsLogin(mContext, false);
							Common.saveRemenber(mContext,Common.getRemenberUser(mContext), "");
							AppManager.getAppManager().finishAllActivity();
						} else {
							new XZToast(mContext, error.errorMsg);
						}
					}
				}, url, parameters);

	}

	@Override
	public void onClick(View v) {
		// Every click first hides the soft keyboard.
		hideKeyboard();
	}

	protected void hideKeyboard() {
		// Does nothing when no view has focus or the focused view has no window token.
		if (mContext.getCurrentFocus() != null
				&& mContext.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager manager = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(mContext.getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
