/*
 * Provides the Fragment version of the activity base: onCreate keeps the host activity as mContext
 * and sets TAG to the class name, and onActivityCreated passes the fragment's view to setupViews,
 * which does nothing by default. The dialog, SharedPreferences, keyboard and network helpers
 * follow BaseActivity but act through the host activity. The error toasts differ: getData shows a
 * fixed network-error string resource, while getNetData shows the error's own errorMsg.
 */
package com.cynora.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.api.HttpRequest;
import com.cynora.framework.view.XZProgressDialog;
import com.cynora.framework.view.XZToast;

import java.util.Map;

/**
 * 
 * Title: Fragment逻辑基类 Description: 所有Fragment继承该类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	protected String TAG = "BaseFragment";// 当前类标识
	protected Activity mContext;// 当前对象Activity
	XZProgressDialog mProgressDialog = null;// 进度条对象
	SharedPreferences mSharedPreferences = null;

	/*
	 * 初始化
	 * 
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is null until onCreate runs, and every helper below depends on it.
		mContext = getActivity();
		TAG = getClass().getSimpleName();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() returns the view made in onCreateView and is null if the fragment has none, so
		// overrides of setupViews must handle that.
		setupViews(getView());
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

	/**
	 * 
	 * Title: 显示对话框
	 * 
	 */
	protected void showProgressDialog() {
		showProgressDialog("");
	}

	/**
	 * @Title: 显示带提示内容的对话框
	 */
	protected void showProgressDialog(String msg) {
		hideProgressDialog();
		mProgressDialog = new XZProgressDialog(mContext, msg);
		// Unlike the activity version, this dialog cannot be cancelled by the user; only
		// hideProgressDialog closes it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * Title: 隐藏对话框
	 * 
	 */
	protected void hideProgressDialog() {
		// The dialog is dismissed and cleared only when it is showing; a hidden one keeps its
		// reference.
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.hide();
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	/**
	 * Title: 初始化SharePreferences
	 * 
	 */
	protected void initSharePreferences(String name) {
		if (mSharedPreferences == null) {
			// Only the first call opens a file. API 11 and above use MODE_MULTI_PROCESS; older
			// levels keep it private.
			int mode = Context.MODE_MULTI_PROCESS;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mode = Context.MODE_MULTI_PROCESS;
			} else {
				mode = Context.MODE_PRIVATE;
			}
			// Uses the host activity's preferences, so a fragment and its activity that pass the
			// same name read the same file.
			mSharedPreferences = mContext.getSharedPreferences(name, mode);
		}
	}

	/**
	 * @Title: 获取服务器数据，出错时提示网络错误
	 */
	protected void getData(final CallBack<JSONObject> callBack, String url,
			Map<String, String> parameters) {
		HttpRequest.getInstance(mContext).requestJSON(
				new CallBack<JSONObject>() {

					@Override
					public void onComplete(boolean isSuccess, JSONObject obj) {
						callBack.onComplete(isSuccess, obj);
					}

					@Override
					public void onError(VolleyError error) {
						callBack.onError(error);
						// Shows a fixed network-error message from resources rather than the
						// server's error text.
						new XZToast(mContext, mContext
								.getString(R.string.promptNetError));
					}
				}, url, parameters);
	}

	/**
	 * @Title: 获取服务器数据，出错时提示错误信息
	 */
	protected void getNetData(final CallBack<JSONObject> callBack, String url,
			Map<String, String> parameters) {
		HttpRequest.getInstance(mContext).requestJson(
				new CallBack<JSONObject>() {

					@Override
					public void onComplete(boolean isSuccess, JSONObject obj) {
						callBack.onComplete(isSuccess, obj);
					}

					@Override
					public void onError(VolleyError error) {
						callBack.onError(error);
						new XZToast(mContext, error.errorMsg);
					}
				}, url, parameters);
	}

	/**
	 * Title: 初始化界面
	 * 
	 */
	public void setupViews(View contentView) {

	}

	/*
	 * 点击时隐藏软键盘
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		hideKeyboard();
	}

	/**
	 * @Title: 隐藏软键盘
	 */
	protected void hideKeyboard() {
		// Reads focus from the whole host activity, so a focused view outside this fragment also
		// loses its keyboard.
		if (mContext.getCurrentFocus() != null
				&& mContext.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mContext.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
