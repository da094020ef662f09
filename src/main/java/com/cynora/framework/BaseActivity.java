/*
 * Provides the shared base for the app's activities. onCreate keeps the activity as mContext and
 * sets TAG to the runtime class name, and setContentView(int) then calls the abstract setupViews
 * so subclasses can bind views. The rest are helpers that share state: one progress dialog at a
 * time, title-bar setup whose two tap areas route to onClick (which hides the keyboard), a
 * SharedPreferences file opened once, and network calls that pass results to the caller and toast
 * the error text. At most one broadcast receiver is registered, and onDestroy dismisses the dialog
 * and unregisters that receiver.
 */
package com.cynora.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.api.HttpRequest;
import com.cynora.framework.view.XZProgressDialog;
import com.cynora.framework.view.XZToast;

import java.util.Map;

/**
 * @Title: Activity逻辑基类
 * @Description: 所有Activity继承该类
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected Context mContext; // 当前对象
	protected String TAG = "cynora"; // 当前类标识
	protected ImageView mLeftBtn; // 左侧按钮
	protected ImageView mRightBtn; // 右边按钮
	protected TextView mRightTextBtn; // 右边按钮
	protected RelativeLayout mLeftLayout; // 按钮layout
	protected RelativeLayout mRightLayout; // 按钮layout
	protected RelativeLayout mTitleLayout; // 标题layout
	protected TextView titileTextView; // 标题Text
	/**
	 * Holds at most one dialog: each show method dismisses the previous one first, and
	 * hideProgressDialog sets this back to null once it has closed a showing dialog.
	 */
	XZProgressDialog mProgressDialog = null; // 进度框
	public BroadcastReceiver mBroadCastReceiver; // 广播接收器
	private boolean mIsRegisterReceiver = false;// 是否注册广播,若没有注册，则不取消广播
	protected final int RESULT_EXIT_CODE = 111;
	protected final int REQUEST_PAY_CODE = 112;
	protected SharedPreferences mSharedPreferences = null; // 本地存储对象

	/*
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this; // 设置当前Activity对象
		// Replaces the default with the concrete subclass's simple name, so a subclass named
		// LoginActivity logs under "LoginActivity".
		TAG = getClass().getSimpleName();
	}

	/*
	 * 初始化界面
	 * @see android.app.Activity#setContentView(int)
	 */
	@Override
	public void setContentView(int layoutID) {
		super.setContentView(layoutID);
		// setupViews runs right after the layout is inflated, so findViewById already works inside
		// it; only this int overload triggers it.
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
	 * @Title: 显示对话框
	 */
	protected void showProgressDialog() {
		showProgressDialog("");
	}

	/**
	 * @Title: 显示带提示内容的对话框
	 */
	protected void showProgressDialog(String msg) {
		// Closing any existing dialog first keeps an earlier one from being left on screen with no
		// reference to dismiss it later.
		hideProgressDialog();
		mProgressDialog = new XZProgressDialog(mContext, msg);
		mProgressDialog.show();
	}

	/**
	 * Title: 显示对话框
	 * */
	public void baseShowProgressDialog(String msg, boolean isCancelable) {
		hideProgressDialog();
		// Unlike showProgressDialog, this sets the message after construction and lets the caller
		// choose whether back or an outside tap can cancel it.
		mProgressDialog = new XZProgressDialog(mContext);
	    mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.show();
	}

	/**
	 * @Title: 隐藏对话框
	 */
	protected void hideProgressDialog() {
		// Closes and clears the reference only when the dialog is showing; a dialog that exists
		// but is hidden is kept.
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.hide();
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	/**
	 * @Title: 设置标题内容 参数 @param left_src_id 左侧按钮显示 参数 @param right_src_id 右侧按钮显示 参数 @param
	 *         title 标题内容
	 */
	protected void setTitleContent(int left_src_id, int right_src_id,
			String title) {
		/* 标题背景图片 */
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		mLeftBtn = (ImageView) findViewById(R.id.left_btn);
		mRightBtn = (ImageView) findViewById(R.id.right_btn);
		titileTextView = (TextView) findViewById(R.id.title);

		/* 左边按钮 */
		mLeftLayout = (RelativeLayout) findViewById(R.id.leftlayout);
		// Clicks are taken on the two surrounding layouts rather than the image views, so an
		// onClick override receives leftlayout or rightlayout as v; both layouts must exist in the
		// layout, as they are used without a null check.
		mLeftLayout.setOnClickListener(this);
		/* 右边按钮 */
		mRightLayout = (RelativeLayout) findViewById(R.id.rightlayout);
		mRightLayout.setOnClickListener(this);
		// 设置左边按钮图片
		if (left_src_id != 0) { // 若为0，则左侧按钮不变
			// Passing 0 for either image, or an empty or null title, leaves what the layout
			// already shows.
			mLeftBtn.setImageResource(left_src_id);
		}
		// 设置右边按钮图片
		if (right_src_id != 0) { // 若为0，则右侧按钮不变
			mRightBtn.setImageResource(right_src_id);
		}
		if (!TextUtils.isEmpty(title)) { // 设置标题
			titileTextView.setText(title);
		}
	}
	/**
	 * @Title: 设置标题内容（右侧为文字按钮）
	 */
	protected void setRightTextTitleContent(int left_src_id,
			String right_text, String title) {
		/* 标题背景图片 */
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		mLeftBtn = (ImageView) findViewById(R.id.left_btn);
		mRightTextBtn = (TextView) findViewById(R.id.right_text_btn);
		titileTextView = (TextView) findViewById(R.id.title);
		/* 左边按钮 */
		mLeftLayout = (RelativeLayout) findViewById(R.id.leftlayout);
		mLeftLayout.setOnClickListener(this);
		/* 右边按钮 */
		mRightLayout = (RelativeLayout) findViewById(R.id.rightlayout);
		mRightLayout.setOnClickListener(this);
		if (left_src_id != 0) { // 若为0，则左侧按钮不变
			mLeftBtn.setImageResource(left_src_id);
		}
		// The text button is only ever made visible here; an empty right_text leaves its current
		// visibility and text unchanged.
		if (!TextUtils.isEmpty(right_text)) {
			mRightTextBtn.setText(right_text);
			mRightTextBtn.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(title)) { // 设置标题
			titileTextView.setText(title);
		}
	}

	/**
	 * @Title: 设置标题背景
	 */
	protected void setTitleBg(int srcID) {
		// Does nothing until setTitleContent or setRightTextTitleContent has looked up
		// mTitleLayout.
		if (mTitleLayout != null) {
			mTitleLayout.setBackgroundResource(srcID);
		}
	}

	/**
	 * @Title: 设置标题内容
	 */
	protected void setTitleText(String title) {
		// Needs one of the title setup methods to have run first; an empty or null title is
		// ignored rather than clearing the text.
		if (titileTextView != null) {
			if (!TextUtils.isEmpty(title)) {
				titileTextView.setText(title);
			}
		}
	}

	/**
	 * @Title: 设置标题颜色
	 */
	protected void setTitleTextColor(int color) {
		if (titileTextView != null) {
			titileTextView.setTextColor(color);
		}

	}

	/**
	 * @Title: 信息保存
	 */
	protected void writeSharedPreferences() {

	}

	/**
	 * @Title: 信息读取
	 */
	protected void readSharePreferences() {

	}

	/**
	 * @Title: 初始化SharePreferences
	 */
	protected void initSharePreferences(String name) {
		// Only the first call opens a file; later calls with a different name are ignored and keep
		// the first file.
		if (mSharedPreferences == null) {
			int mode = MODE_MULTI_PROCESS;
			// API 11 and above use MODE_MULTI_PROCESS. Older levels keep the file private.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mode = MODE_MULTI_PROCESS;
			} else {
				mode = MODE_PRIVATE;
			}
			mSharedPreferences = mContext.getSharedPreferences(name, mode);
		}
	}

	/**
	 * @Title: 获取服务器数据，出错时提示错误信息
	 */
	protected void getData(final CallBack<JSONObject> callBack, String url,
			Map<String, String> parameters) {
		// Wraps the caller's callback: results pass through unchanged, and on error the caller's
		// onError runs before the toast shows the error's errorMsg.
		HttpRequest.getInstance(mContext).requestJSON(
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
	 * @Title: 获取服务器数据，出错时提示错误信息
	 */
	protected void getNetData(final CallBack<JSONObject> callBack, String url,
			Map<String, String> parameters) {
		// Same wrapping as getData, but the request goes through HttpRequest.requestJson instead
		// of requestJSON.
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
	 * @Title: 初始化界面
	 */
	public abstract void setupViews();

	@Override
	public void onClick(View v) {
		// Every click on the title areas hides the keyboard; overrides should call super to keep
		// this.
		hideKeyboard();
	}

	/**
	 * @Title: 隐藏软键盘
	 */
	protected void hideKeyboard() {
		// Does nothing when no view has focus or the focused view has no window token.
		if (getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * @Title: 注册广播
	 */
	protected void registerReceiver(IntentFilter filter,
			BroadcastReceiver broadCastReceiver) {
		// Only the first non-null receiver is registered and kept. Later calls are ignored.
		if (!mIsRegisterReceiver && broadCastReceiver != null) {// 若没有注册广播，则注册
			mBroadCastReceiver = broadCastReceiver;
			mContext.registerReceiver(mBroadCastReceiver, filter);
			mIsRegisterReceiver = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a still-showing dialog from staying attached to the destroyed
		// activity's window.
		hideProgressDialog();
		// 若已经注册了广播，则反注册
		if (mIsRegisterReceiver) {
			if (mBroadCastReceiver != null) {
				// The receiver is unregistered on mContext, the same object that registerReceiver
				// used.
				mContext.unregisterReceiver(mBroadCastReceiver);
			}
		}
	}
}
