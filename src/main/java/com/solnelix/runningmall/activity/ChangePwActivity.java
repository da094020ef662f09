/*
 * Resets the account password with an SMS code. setupViews prefills the phone field and avatar
 * from the stored login user. The send button requests a code and starts a 60-second countdown
 * driven by handler1. The OK button validates the three fields before register() posts them. The
 * countdown and the code request share canResend and time, so a new request is refused until the
 * countdown reaches zero. A successful reset stores the account with an empty second value through
 * Common.saveRemenber and closes the screen, and onDestroy drops any pending countdown message.
 */
package com.solnelix.runningmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.umeng.socialize.controller.utils.ToastUtil;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.User;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.solnelix.runningmall.widget.CircleImageView;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改密码
 */
public class ChangePwActivity extends IndexActivity {



	/**
	 * Snapshots of the edit fields, taken on each click; register() sends these values rather than
	 * rereading the views.
	 */
	private String mInputAccount, mInputPwd, mInputValidCode;
	private XZImageLoader imageLoader;
	private CircleImageView imageHead;
	private EditText mPhoneEdit, mValidCodeEdit, mPasswordEdit;
	private Button btnSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		AppManager.getAppManager().addActivity(this);

	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "重置密码");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		mLeftLayout.setOnClickListener(this);

		mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
		mValidCodeEdit = (EditText) findViewById(R.id.yzm_edit);
		mPasswordEdit = (EditText) findViewById(R.id.password_edit);

		imageHead = (CircleImageView) findViewById(R.id.image_head);
		btnSend = (Button) findViewById(R.id.send_btn);

		findViewById(R.id.send_btn).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);

		imageLoader = new XZImageLoader(mContext);
		// Without a stored login user, the phone field stays empty and no head image is loaded.
		User user = Common.getLoginResult(mContext);
		if (user != null) {
			if (TextUtils.isEmpty(user.getAvatar())) {
				imageLoader.loadImage(imageHead, user.getAvatar(),
						R.drawable.ico_changepw_head);
			}
			mPhoneEdit.setText(user.getMobile());
			imageLoader.loadImage(mContext, imageHead, user.getAvatar());
		}
	}

	/**
	 * 发送时间
	 */
	private int time = 60;
	/**
	 * 是否能够发送短信
	 */
	boolean canResend = true;

	/**
	 * Counts down once per second: each message 1 decrements time, shows it on the send button
	 * and, while time is above zero, posts the next message after 1000 ms. Starting from 60, the
	 * first tick shows 59 one second after the request. When the tick that reaches 0 arrives, the
	 * button is re-enabled, relabelled and time is reset to 60 for the next request.
	 */
	final Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				time--;
				btnSend.setText(time + "秒后重新获取");
				btnSend.setClickable(false);

				if (time > 0) {
					// Held false for the whole countdown, so getValidCode ignores further taps.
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok_btn:
			// The three checks run in order and each break leaves the switch, so only the first
			// empty field is reported and no request is sent.
			mInputAccount = mPhoneEdit.getText().toString();
			mInputPwd = mPasswordEdit.getText().toString();
			mInputValidCode = mValidCodeEdit.getText().toString();
			if (TextUtils.isEmpty(mInputAccount)) {
				new XZToast(mContext, mContext.getResources().getString(
						R.string.please_input_account));
				break;
			}
			if (TextUtils.isEmpty(mInputPwd)) {
				new XZToast(mContext, mContext.getResources().getString(
						R.string.please_input_pwd));
				break;
			}

			if (TextUtils.isEmpty(mInputValidCode)) {
				new XZToast(mContext, mContext.getResources().getString(
						R.string.please_input_validcode));
				break;
			}

			register();
			break;
		case R.id.send_btn:
			// Only the phone field is read here; the code request needs nothing else.
			mInputAccount = mPhoneEdit.getText().toString();
			getValidCode();
			break;
		case R.id.leftlayout:
			finish();
			break;
		}

	}

	// 获取验证码
	private void getValidCode() {
		if (TextUtils.isEmpty(mInputAccount)) {
			new XZToast(mContext, mContext.getResources().getString(
					R.string.please_input_account));
		} else if (canResend) {
			// The countdown starts before the server answers and nothing here stops it on error,
			// so resends stay blocked for about a minute either way.
			canResend = false;
			Message message = handler1.obtainMessage(1);
			handler1.sendMessageDelayed(message, 1000);

			// The mobile number is sent as a plain map, unlike register(), which builds its body
			// through FeatureFunction.spellParams.
			Map<String, String> parameters = new HashMap<>();
			parameters.put("mobile", mInputAccount);
			getNetData(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						// Any errmsg other than "success" is shown to the user as the server sent
						// it; when isSuccess is false, nothing is shown.
						String msg = t.getString("errmsg");
						if (msg.equals("success")) {
							ToastUtil.showToast(mContext, "验证码已发送");
						} else {
							ToastUtil.showToast(mContext, msg);
						}
					}
				}
			}, " https://app.shop.example/cus" + GlobalInterface.GETCODE, parameters);
		}
	}

	// 重置密码
	private void register() {
		// The three values come from the snapshot taken in onClick after all were checked as
		// non-empty.
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "mobile", mInputAccount));
		params.add(new ParamsKey(true, "passwd", mInputPwd));
		params.add(new ParamsKey(true, "captcha", mInputValidCode));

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
					String msg = t.getString("errmsg");
					if (msg.equals("success")) {
						ToastUtil.showToast(mContext, "密码修改成功");
						// On success, the account is remembered with an empty second value before
						// the screen closes.
						Common.saveRemenber(mContext, mInputAccount, "");
						finish();
					} else {
						ToastUtil.showToast(mContext, msg);
					}
				}
			}
		}, " https://app.shop.example/cus" + GlobalInterface.RESETPW, FeatureFunction
				.spellParams(params));
	}

	@Override
	protected void onDestroy() {
		// Removing queued countdown messages keeps handler1 from touching the button after the
		// activity is gone.
		handler1.removeMessages(1);
		super.onDestroy();
	}
	
	
}
