package com.solnelix.runningmall.activity;

import android.content.Context;
import android.content.Intent;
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

/**
 * 需要support包Fragment的界面的基类，成员与MyBaseActivity相同
 */
public abstract class MyBaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	protected Context mContext;
	// 标题背景
	protected RelativeLayout mTitleLayout;
	// 标题左边，右边按钮
	protected ImageView mLeftBtn;
	protected RelativeLayout mLeftLayout;
	protected ImageView mRightBtn;
	protected RelativeLayout mRightLayout;
	// 标题
	protected TextView titileTextView;

	XZProgressDialog mProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
	}

	/** 由setContentView调用，用于初始化控件 */
	public abstract void setupViews();

	@Override
	public void setContentView(int layoutID) {
		super.setContentView(layoutID);
		setupViews();
	}

	protected void showProgressDialog() {
		hideProgressDialog();
		mProgressDialog = new XZProgressDialog(mContext, "");
		mProgressDialog.show();
	}

	protected void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	protected void setTitleContent(int left_src_id, int right_src_id, String title) {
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

	protected void setTitleBg(int srcID) {
		if (mTitleLayout != null)
			mTitleLayout.setBackgroundResource(srcID);
	}

	protected void setTitleTextColor(int srcID) {
		if (titileTextView != null)
			titileTextView.setTextColor(srcID);
	}

	protected void getNetData(CallBack<JSONObject> callBack, String url, Map<String, String> parameters) {
		HttpRequest.getInstance(mContext).requestJson(checkLogin(callBack), url, parameters);
	}

	protected void getNetDataByGet(CallBack<JSONObject> callBack, String url, String parameters) {
		HttpRequest.getInstance(mContext).requestJson(checkLogin(callBack), url, parameters);
	}

	/** 转交结果；登录过期（5、1001）时回到登录界面，其他错误提示错误信息 */
	private CallBack<JSONObject> checkLogin(final CallBack<JSONObject> callBack) {
		return new CallBack<JSONObject>() {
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
		};
	}

	@Override
	public void onClick(View v) {
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
