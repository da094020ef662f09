/*
 * Runs the sign-up screen: the user enters a phone number, password, verification code and an
 * optional recommendation code. The send button asks the server to text a code to the phone and
 * starts a 60-second countdown on that button through a Handler. The OK button checks the fields
 * and the agreement box, then posts the sign-up request. On success it saves the credentials and
 * switches the hosting LoginActivity's pager to page 0. setupViews binds the views that onClick
 * reads, so it must have run before any click arrives.
 */
package com.solnelix.runningmall.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.umeng.socialize.controller.utils.ToastUtil;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.activity.LoginActivity;
import com.solnelix.runningmall.activity.WebViewActivity;
import com.solnelix.runningmall.bean.User;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegestFragment extends MyBaseFragment implements
		View.OnClickListener {
	private Button btnOk;
	private Button btnSend;
	private EditText mValidCodeEdit;
	private EditText mPhoneEdit;
	private EditText mPasswordEdit;
	private EditText mRecommendedCodeEdit;

	public SharedPreferences mPreferences;
	/**
	 * Snapshots of the inputs taken at click time; the sign-up callback reads mInputAccount and
	 * mInputPwd again later to save them.
	 */
	private String mInputAccount, mInputValidCode, mInputPwd,
			mInputRecommendedCode;
	private View mView;
	private CheckBox checkBox;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached and reused across calls, so the same layout and its typed
		// text survive the fragment's view being rebuilt.
		if (mView != null) {
		} else {
			mView = inflater.inflate(R.layout.fragment_reigest, container,
					false);
		}
		// A reused view may still be attached to its previous container, and Android throws
		// IllegalStateException when a view that already has a parent is added again, so it is
		// detached first.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	@Override
	public void setupViews(View v) {
		super.setupViews(v);
		mPreferences = mContext.getSharedPreferences("remenber_shared",
				Context.MODE_PRIVATE);
		mPhoneEdit = (EditText) v.findViewById(R.id.phone_edit);
		mValidCodeEdit = (EditText) v.findViewById(R.id.yzm_edit);
		mPasswordEdit = (EditText) v.findViewById(R.id.password_edit);
		mRecommendedCodeEdit = (EditText) v.findViewById(R.id.tjm_edit);

		btnOk = (Button) v.findViewById(R.id.ok_btn);
		btnSend = (Button) v.findViewById(R.id.send_btn);
		checkBox = (CheckBox) v.findViewById(R.id.checkBox);
		// Send, OK and agreement-link clicks all come back to onClick below.
		v.findViewById(R.id.send_btn).setOnClickListener(this);
		v.findViewById(R.id.ok_btn).setOnClickListener(this);
		v.findViewById(R.id.regist_xy).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok_btn:
			mInputAccount = mPhoneEdit.getText().toString();
			mInputPwd = mPasswordEdit.getText().toString();
			mInputRecommendedCode = mRecommendedCodeEdit.getText().toString();
			mInputValidCode = mValidCodeEdit.getText().toString();
			// Checks run in order (account, password, code, agreement box) and only the first
			// failure shows a toast; the recommendation code may stay empty.
			if (TextUtils.isEmpty(mInputAccount)) {
				new XZToast(mContext, mContext.getResources().getString(
						R.string.please_input_account));
			} else if (TextUtils.isEmpty(mInputPwd)) {
				new XZToast(mContext, mContext.getResources().getString(
						R.string.please_input_pwd));
			} else if (TextUtils.isEmpty(mInputValidCode)) {
				new XZToast(mContext, mContext.getResources().getString(
						R.string.please_input_validcode));
			} else if (!checkBox.isChecked()) {
				new XZToast(mContext, mContext.getResources().getString(
						R.string.agreen_yfxy));
			} else {
				register();
			}
			break;
		case R.id.send_btn:
			// The phone number is read fresh here because getValidCode validates and sends
			// mInputAccount.
			mInputAccount = mPhoneEdit.getText().toString();
			getValidCode();
			break;
		case R.id.regist_xy:
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("title", "用户协议");
			intent.putExtra("url", GlobalInterface.REGISTAGREEMENT);
			startActivity(intent);
			break;
		}
	}

	/**
	 * False while a countdown runs, which blocks getValidCode from sending again.
	 */
	boolean canResend = true;
	/**
	 * Seconds left on the countdown; reset to 60 when it finishes.
	 */
	private int time = 60;
	/**
	 * Each what=1 message decrements time, shows it on the button and, while time is above 0,
	 * schedules itself again 1000 ms later. Starting at 60, the first tick shows 59; after 60
	 * ticks time reaches 0, the button becomes clickable again and time returns to 60.
	 */
	final Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				time--;
				btnSend.setText(time + "秒后重新获取");
				btnSend.setClickable(false);
				if (time > 0) {
					canResend = false;
					Message message = handler1.obtainMessage(1);
					handler1.sendMessageDelayed(message, 1000);
				} else {
					canResend = true;
					btnSend.setClickable(true);
					btnSend.setText("重新获取");
					time = 60;
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Returns early while a countdown runs or when the phone field is empty; otherwise it starts
	 * the countdown before sending, so the button stays locked for the full minute whatever the
	 * server answers.
	 */
	private void getValidCode() {
		if (!canResend) {
			return;// 倒计时中不再发送
		}
		if (TextUtils.isEmpty(mInputAccount)) {
			new XZToast(mContext, mContext.getResources().getString(
					R.string.please_input_account));
			return;
		}
		// Cleared before the first tick arrives, so a second tap within that first second is also
		// ignored.
		canResend = false;
		Message message = handler1.obtainMessage(1);
		handler1.sendMessageDelayed(message, 1000);
		Map<String, String> paramatar = new HashMap<String, String>();
		paramatar.put("mobile", mInputAccount);
		getNetData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();

			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					String msg = t.getString("errmsg");
					// An errmsg of "success" (after trimming) gets a fixed confirmation toast; any
					// other text is shown to the user as it came.
					if (msg.trim().equals("success")) {
						ToastUtil.showToast(mContext, "验证码已发送");
					} else {
						ToastUtil.showToast(mContext, msg);
					}

				}
			}
		}, GlobalInterface.LOGISTIC_SERVER + GlobalInterface.GETCODE,
				paramatar);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the pending tick so the self-rescheduling countdown stops and no longer updates
		// the button after the fragment is destroyed.
		handler1.removeMessages(1);
	}

	/**
	 * Builds the sign-up parameters, with the recommendation code flagged false unlike the three
	 * required fields, and posts them to the sign-up endpoint. Only a "result" that parses to a
	 * non-null User counts as registered.
	 */
	private void register() {
		List<ParamsKey> paramsKeys = new ArrayList<ParamsKey>();
		paramsKeys.add(new ParamsKey(true, "mobile", mInputAccount));
		paramsKeys.add(new ParamsKey(true, "passwd", mInputPwd));
		paramsKeys.add(new ParamsKey(true, "captcha", mInputValidCode));
		paramsKeys.add(new ParamsKey(false, "recode", mInputRecommendedCode));
		showProgressDialog();
		getNetData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();

			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					User user = JSONObject
							.parseObject(t.
									getString("result"), User.class);
					if (user != null) {
						ToastUtils.showShort(mContext, "注册成功");
						// Stores the account and password just used so the login page can use
						// them.
						Common.saveRemenber(mContext, mInputAccount, mInputPwd);
						// The page switch happens only when the host is LoginActivity; in any
						// other host the fragment stays where it is.
						if (getActivity() instanceof LoginActivity) {
							((LoginActivity) getActivity()).setVpCurrentItem(0);
						}
					}
				}
			}
		}, GlobalInterface.LOGISTIC_SERVER + GlobalInterface.REGIST,
				FeatureFunction.spellParams(paramsKeys));
	}
}
