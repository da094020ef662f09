/*
 * Runs the login screen. It fills in the remembered account and password, checks both fields on
 * the OK button, and posts them as mobile and passwd through the base class's getNetData. On
 * success it stores the returned user, token, login flag and remembered credentials, opens
 * LocationTestActivity and finishes the host activity. The base class calls setupViews from
 * onActivityCreated after onCreateView has returned the cached view, and a watcher on the account
 * field empties the password whenever the account changes.
 */
package com.solnelix.runningmall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.activity.ChangePwActivity;
import com.solnelix.runningmall.activity.LocationTestActivity;
import com.solnelix.runningmall.bean.User;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends MyBaseFragment {
	/**
	 * Inflated once and kept, so later onCreateView calls return the same view with its widgets
	 * and typed text intact.
	 */
	private View mView;

	private EditText mPhoneEdit, mPasswordEdit;
	/**
	 * mInputAccount and mInputPwd are captured at click time and read again later inside the login
	 * callback.
	 */
	private String mInputAccount;
	private String mInputPwd;
	/**
	 * Kept so the next setupViews call can remove this watcher before it adds a new one.
	 */
	private TextWatcher mPhoneWatcher;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On reuse the view is detached from its old parent first, because a View already in a
		// parent cannot be added to another one.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_login, container, false);
		}
		return mView;
	}

	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		mPhoneEdit = (EditText) contentView.findViewById(R.id.phone_edit);
		mPasswordEdit = (EditText) contentView.findViewById(R.id.password_edit);

		contentView.findViewById(R.id.ok_btn).setOnClickListener(this);
		contentView.findViewById(R.id.login_removepass).setOnClickListener(
				this);

		// 视图复用时先去掉上次加的监听，否则填入账号时会清空刚填入的密码
		mPhoneEdit.removeTextChangedListener(mPhoneWatcher);
		// Both fields are filled while no watcher is attached, so setting the account here does
		// not wipe the password just restored.
		mPasswordEdit.setText(Common.getRemenberPassWord(mContext));
		mPhoneEdit.setText(Common.getRemenberUser(mContext));
		mPhoneEdit.addTextChangedListener(mPhoneWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit to the account, even a single character, empties the password field.
				mPasswordEdit.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// 切回登录页（如注册成功后）时填入记住的账号密码
		if (menuVisible && mPhoneEdit != null) {
			// The account is set before the password because the account watcher clears the
			// password. The password is then restored afterwards.
			mPhoneEdit.setText(Common.getRemenberUser(mContext));
			mPasswordEdit.setText(Common.getRemenberPassWord(mContext));
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void login() {
		// spellParams turns this list into the parameter map that getNetData sends.
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "mobile",
				mInputAccount));
		params.add(new ParamsKey(true, "passwd",
				mInputPwd));
		// Both callback paths hide this dialog. In getNetData the caller's onError runs before the
		// shared error toast.
		showProgressDialog();
		CallBack jsonCb = new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					// The user is read from the "result" string of the response. A null user
					// leaves the screen as it is, with no message.
					User user = JSONObject.parseObject(t.getString("result"),
							User.class);
					if (user != null) {
						// The typed password is put on the user object before it is saved.
						user.setPassword(mInputPwd);
						Common.saveLoginResult(mContext, user);
						// The login token is stored as the uid. Common.getUid later returns it,
						// for example as the "token" parameter when adding to the cart.
						Common.setUid(mContext,user.getToken());
						Common.setIsLogin(mContext, true);
						Common.saveRemenber(mContext, mInputAccount,
								mInputPwd);
						System.out.println("__userId:"+Common.getUid(mContext));
						startActivity(new Intent(mContext,
								LocationTestActivity.class));
						// Finishing the host activity keeps Back from returning to the login
						// screen.
						mContext.finish();

					}
				}
			}
		};
		getNetData(jsonCb, " https://api.shop.example/cus"+GlobalInterface.LOGIN,
				FeatureFunction.spellParams(params));
	}

	@Override
	public void onClick(View v) {
		// The base onClick hides the soft keyboard before the click is handled.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok_btn:
			mInputAccount = mPhoneEdit.getText().toString();
			mInputPwd = mPasswordEdit.getText().toString();
			// The account is checked first, so one click shows at most one toast, and break skips
			// login().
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
			login();
			break;
		case R.id.login_removepass:
			mContext.startActivity(new Intent(mContext, ChangePwActivity.class));
			break;
		default:
			break;
		}
	}
}
