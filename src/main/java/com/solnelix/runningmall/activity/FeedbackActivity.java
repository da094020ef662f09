/*
 * Collects feedback text and a contact phone number and checks them in order: content present,
 * phone present, phone accepted by DataUtils.isMobileNum. If a check fails, its toast is shown and
 * nothing is sent. Otherwise the two values are posted as content and contact. A successful post
 * clears both fields and closes the screen, while a network error shows a failure toast.
 */
package com.solnelix.runningmall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.DataUtils;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends IndexActivity {

	private EditText edtContent, edtPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "意见反馈");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		mLeftLayout.setOnClickListener(this);
		edtContent = (EditText) findViewById(R.id.feedback_edittext_content);
		edtPhone = (EditText) findViewById(R.id.feedback_edittext_phone);

		findViewById(R.id.ok_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok_btn:
			submitFeedback();
			break;
		case R.id.leftlayout:
			finish();
			break;
		}

	}

	/**
	 * Returns early at the first failed check, so a tap shows at most one validation toast.
	 */
	private void submitFeedback() {

		String content = edtContent.getText().toString();
		String phone = edtPhone.getText().toString();

		if (TextUtils.isEmpty(content)) {
			new XZToast(mContext, "请填入你的意见");
			return;
		}

		if (TextUtils.isEmpty(phone)) {
			new XZToast(mContext, "请输入你的手机号码");
			return;
		}

		if (!DataUtils.isMobileNum(phone)) {
			new XZToast(mContext, "请输入正确手机号码");
			return;
		}

		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "content", content));
		params.add(new ParamsKey(true, "contact", phone));

		// The progress dialog opened here is hidden in both callbacks.
		showProgressDialog();
		getNetData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				new XZToast(mContext, "提交意见失败");
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				// When isSuccess is false, no message is shown; only the dialog is hidden.
				if (isSuccess) {
					new XZToast(mContext, "提交意见成功");
					edtContent.setText("");
					edtPhone.setText("");
					finish();
				}

			}
		}, " http://app.shop.example/cus" + GlobalInterface.FEEDBACK, FeatureFunction
				.spellParams(params));
	}
}
