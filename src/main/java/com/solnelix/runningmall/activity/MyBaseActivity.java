/*
 * Base for activities that share a title bar, a single progress dialog, JSON network calls and one
 * optionally tracked broadcast receiver. onCreate stores the activity as mContext, and the
 * overridden setContentView then calls the subclass's setupViews. Title helpers first look up the
 * bar's views, and only then can the setTitle setters change them. Both network wrappers forward
 * results to the caller's callback and handle errors in one place, sending the user back to
 * LoginActivity for two error codes.
 */
package com.solnelix.runningmall.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.net.HttpRequest;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZProgressDialog;
import com.cynora.framework.view.XZToast;

import java.util.Map;

public abstract class MyBaseActivity extends FragmentActivity implements View.OnClickListener {
	protected String TAG = "cynora";
	// 基类的共有属性
	protected Context mContext;
	// 标题背景
	protected RelativeLayout mTitleLayout;
	// 标题左边，右边按钮
	protected ImageView mLeftBtn;
	protected RelativeLayout mLeftLayout;
	protected ImageView mRightBtn;
	protected TextView mRightTextBtn;
	protected RelativeLayout mRightLayout;
	// 标题
	protected TextView titileTextView;

	public BroadcastReceiver mBroadCastReceiver;

	XZProgressDialog mProgressDialog = null;

	/**
	 * Set once registerReceiver(filter, receiver) has registered, so onDestroy unregisters only
	 * what this class registered.
	 */
	private boolean mIsRegisterReceiver = false;

	protected final int RESULT_EXIT_CODE = 111;
	protected final int REQUEST_PAY_CODE = 112;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialogs, requests and preferences all use mContext, so they work only after this line
		// has run.
		this.mContext = this;
		TAG = getClass().getSimpleName();
	}

	/** 由setContentView调用，用于初始化控件 */
	public abstract void setupViews();

	@Override
	public void setContentView(int layoutID) {
		// setupViews runs right after the layout is inflated, so its findViewById calls find the
		// new views. Subclasses must call setContentView after super.onCreate so that mContext is
		// already set.
		super.setContentView(layoutID);
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 显示进度条
	 */
	protected void showProgressDialog() {
		showProgressDialog("");
	}

	protected void showProgressDialog(String msg) {
		// Closes any shown dialog first, so a second call replaces the first instead of stacking
		// dialogs.
		hideProgressDialog();
		mProgressDialog = new XZProgressDialog(mContext, msg);
		mProgressDialog.show();
	}

	public void baseShowProgressDialog(String msg, boolean isCancelable) {
		hideProgressDialog();
		mProgressDialog = new XZProgressDialog(mContext);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setCancelable(isCancelable);
		mProgressDialog.show();
	}

	/**
	 * 隐藏进度条
	 */

	protected void hideProgressDialog() {
		// Does nothing unless the dialog is showing. The field is cleared so the next show creates
		// a fresh dialog.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.hide();
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	protected void setTitleContent(int left_src_id, int right_src_id, String title) {
		// Views are looked up on every call, and both side areas send their clicks to onClick. A
		// zero resource id or an empty title leaves the layout's own image or text.
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		mLeftBtn = (ImageView) findViewById(R.id.left_btn);
		mRightBtn = (ImageView) findViewById(R.id.right_btn);
		titileTextView = (TextView) findViewById(R.id.title);

		mLeftLayout = (RelativeLayout) findViewById(R.id.leftlayout);
		mLeftLayout.setOnClickListener(this);
		mRightLayout = (RelativeLayout) findViewById(R.id.rightlayout);
		mRightLayout.setOnClickListener(this);

		if (left_src_id != 0)
			mLeftBtn.setImageResource(left_src_id);

		if (right_src_id != 0)
			mRightBtn.setImageResource(right_src_id);

		if (!TextUtils.isEmpty(title))
			titileTextView.setText(title);
	}

	protected void setRightTextTitleContent(int left_src_id, String right_text, String title) {
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		mLeftBtn = (ImageView) findViewById(R.id.left_btn);
		mRightTextBtn = (TextView) findViewById(R.id.right_text_btn);
		titileTextView = (TextView) findViewById(R.id.title);

		mLeftLayout = (RelativeLayout) findViewById(R.id.leftlayout);
		mLeftLayout.setOnClickListener(this);
		mRightLayout = (RelativeLayout) findViewById(R.id.rightlayout);
		mRightLayout.setOnClickListener(this);

		if (left_src_id != 0)
			mLeftBtn.setImageResource(left_src_id);

		// The right text button is filled and made visible only when text is given.
		if (!TextUtils.isEmpty(right_text)) {
			mRightTextBtn.setText(right_text);
			mRightTextBtn.setVisibility(View.VISIBLE);
			mRightTextBtn.setTextColor(getResources().getColor(R.color.application_black));
		}
		if (!TextUtils.isEmpty(title))
			titileTextView.setText(title);
	}

	/**
	 * These setters do nothing until setTitleContent or setRightTextTitleContent has found the
	 * title views, so call them afterwards.
	 */
	protected void setTitleBg(int srcID) {
		if (mTitleLayout != null)
			mTitleLayout.setBackgroundResource(srcID);
	}

	protected void setTitleText(String title) {
		if (titileTextView != null) {
			if (!TextUtils.isEmpty(title))
				titileTextView.setText(title);
		}
	}

	protected void setTitleTextColor(int color) {
		if (titileTextView != null)
			titileTextView.setTextColor(color);
	}

	protected SharedPreferences mSharedPreferences = null;

	protected void writeSharedPreferences() {

	}

	protected void readSharePreferences() {

	}

	protected void initSharePreferences(String name) {
		// Only the first call opens preferences, and later names are ignored. MODE_MULTI_PROCESS
		// is used from Honeycomb on, MODE_PRIVATE before it.
		if (mSharedPreferences == null) {
			int mode = Activity.MODE_MULTI_PROCESS;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				mode = Activity.MODE_PRIVATE;
			}
			mSharedPreferences = mContext.getSharedPreferences(name, mode);
		}
	}

	protected void getNetData(final CallBack<JSONObject> callBack, String url, Map<String, String> parameters) {
		// Results pass straight to the caller. Errors reach the caller's onError first, so it can
		// hide its dialog, and then show a toast. Codes 5 and 1001 instead start LoginActivity,
		// clear the login flag, save the remembered user with an empty second value and call
		// AppManager's finishAllActivity.
		HttpRequest.getInstance(mContext).requestJson(new CallBack<JSONObject>() {
			@Override
			public void onComplete(boolean isSuccess, JSONObject jsonObject) {
				callBack.onComplete(isSuccess, jsonObject);
			}

			@Override
			public void onError(VolleyError error) {
				callBack.onError(error);
				int code = error.errorCode;
				if (code == 5 || code == 1001) {
					new XZToast(mContext, "登陆过期，请重新登陆！");
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
					Common.setIsLogin(mContext, false);
					Common.saveRemenber(mContext, Common.getRemenberUser(mContext), "");
					AppManager.getAppManager().finishAllActivity();
				} else
					new XZToast(mContext, error.errorMsg);
			}
		}, url, parameters);
	}

	protected void getNetDataByGet(final CallBack<JSONObject> callBack, String url, String parameters) {
		// Same handling as getNetData; only the parameters differ, passed as one prebuilt string
		// to the other requestJson overload.
		HttpRequest.getInstance(mContext).requestJson(new CallBack<JSONObject>() {
			@Override
			public void onComplete(boolean isSuccess, JSONObject jsonObject) {
				callBack.onComplete(isSuccess, jsonObject);
			}

			@Override
			public void onError(VolleyError error) {
				callBack.onError(error);
				int code = error.errorCode;
				if (code == 5 || code == 1001) {
					new XZToast(mContext, "登陆过期，请重新登陆！");
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
					Common.setIsLogin(mContext, false);
					Common.saveRemenber(mContext, Common.getRemenberUser(mContext), "");
					AppManager.getAppManager().finishAllActivity();
				} else
					new XZToast(mContext, error.errorMsg);
			}
		}, url, parameters);
	}

	@Override
	public void onClick(View v) {
		// Any click first hides the soft keyboard, so subclasses that call super.onClick get this
		// behaviour.
		hideKeyboard();
	}

	protected void hideKeyboard() {
		// Needs a focused view with a window token; otherwise nothing happens.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected void registerReceiver(IntentFilter filter, BroadcastReceiver receiver) {
		// The field is overwritten on each call, but only the first call with a non-null receiver
		// registers. Its filter-first argument order separates it from
		// Context.registerReceiver(receiver, filter), which this flag does not track.
		this.mBroadCastReceiver = receiver;
		if (!mIsRegisterReceiver && mBroadCastReceiver != null) {
			mContext.registerReceiver(mBroadCastReceiver, filter);
			mIsRegisterReceiver = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mIsRegisterReceiver && mBroadCastReceiver != null) {
			mContext.unregisterReceiver(mBroadCastReceiver);
		}
	}
}
