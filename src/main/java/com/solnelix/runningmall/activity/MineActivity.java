/*
 * Shows the personal center: the logged-in user's name, phone and avatar from locally stored login
 * data, plus a hotline fetched from the server. Each row starts another activity, the call row
 * dials the shown hotline, and the confirm button logs the user out. A receiver registered in
 * setupViews lets other screens ask this one to redraw the user header, and onDestroy unregisters
 * it.
 */
package com.solnelix.runningmall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.android.pushservice.PushManager;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.User;
import com.solnelix.runningmall.bean.UserCenterBin;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.Utils;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.solnelix.runningmall.widget.CircleImageView;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.List;

public class MineActivity extends IndexActivity {
	/**
	 * Action that MineBroadcastReceiver listens for; senders must also put a true "updata" boolean
	 * extra, or nothing is redrawn.
	 */
	public static final String USERUPDATEACTION = "com.zue.runningman.userinfoupdataaction";
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvCallPhone;
	private CircleImageView imgHead;

	private MineBroadcastReceiver receiver;

	private XZImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		// The loader must exist before showValue runs at the end of this method.
		mImageLoader = new XZImageLoader(mContext);
		setTitleContent(R.drawable.back_btn, 0, "个人中心");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		findViewById(R.id.left_btn).setOnClickListener(this);
		findViewById(R.id.orderLayout).setOnClickListener(this);
		findViewById(R.id.addressLayout).setOnClickListener(this);
		findViewById(R.id.myyhqLayout).setOnClickListener(this);
		findViewById(R.id.mymessageLayout).setOnClickListener(this);
		findViewById(R.id.yqhyLayout).setOnClickListener(this);
		findViewById(R.id.settingLayout).setOnClickListener(this);
		findViewById(R.id.changeLayout).setOnClickListener(this);
		findViewById(R.id.callLayout).setOnClickListener(this);
		findViewById(R.id.changpwLayout).setOnClickListener(this);//修改密码 Layout
		findViewById(R.id.ok_btn).setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.name);
		tvPhone = (TextView) findViewById(R.id.phone);
		tvCallPhone = (TextView) findViewById(R.id.callphone);
		imgHead = (CircleImageView) findViewById(R.id.headimage);
		receiver = new MineBroadcastReceiver();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(USERUPDATEACTION);
		// Uses the framework's registerReceiver(receiver, filter) form, so onDestroy unregisters
		// it explicitly.
		registerReceiver(receiver, intentfilter);
		showValue();
		getUserContentInfo();
	}

	private void showValue() {
		// With no stored login result the header stays as laid out. An empty avatar falls back to
		// the default head image.
		User user = Common.getLoginResult(mContext);
		if (user != null) {
			tvName.setText(user.getName());
			tvPhone.setText(user.getMobile());
			System.out.println("__head:" + user.getAvatar());
			if (!TextUtils.isEmpty(user.getAvatar())) {
				mImageLoader.loadImage(mContext, imgHead, user.getAvatar());
			} else
				imgHead.setImageResource(R.drawable.ico_head);
		}
	}

	private void getUserContentInfo() {
		// Without a stored uid no request is sent and the hotline keeps its layout text. The uid
		// is sent as the token parameter.
		String uId = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uId)) {
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "token", uId));
			showProgressDialog();
			getNetDataByGet(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					// Both callbacks hide the progress dialog, so it closes whether the request
					// succeeds or fails. On success the "result" field is parsed into
					// UserCenterBin, and the null check covers an absent result.
					hideProgressDialog();
					if (isSuccess) {
						UserCenterBin centerBin = JSONObject.parseObject(t.getString("result"), UserCenterBin.class);
						if (centerBin != null) {
							tvCallPhone.setText(centerBin.getHotline());
						}
					}
				}
			}, " https://app.shop.example/cus" + GlobalInterface.USERCENTER, FeatureFunction.spellGetParams(params));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok_btn:
			// Logout order: push work stops, and unBindUser reads the uid and sends its request
			// before the login flag is cleared. The login screen is then started and the
			// remembered user is saved again with an empty second value. Last, AppManager's
			// finishAllActivity is called.
			PushManager.stopWork(mContext.getApplicationContext());
			unBindUser();
			startActivity(new Intent(mContext, LoginActivity.class));
			Common.setIsLogin(mContext, false);
			Common.saveRemenber(mContext, Common.getRemenberUser(mContext), "");
			AppManager.getAppManager().finishAllActivity();
			break;
		case R.id.addressLayout:
			startActivity(new Intent(this, AddressManageActivity.class));
			break;
		case R.id.changeLayout:
			startActivity(new Intent(this, MyDetailActivity.class));
			break;
		case R.id.orderLayout:
			startActivity(new Intent(this, MyOrderActivity.class));
			break;
		case R.id.myyhqLayout:
			startActivity(new Intent(this, MyYhqActivity.class));
			break;
		case R.id.mymessageLayout:
			startActivity(new Intent(this, MyMessageActivity.class));
			break;
		case R.id.yqhyLayout:
			startActivity(new Intent(mContext, PromotionActivity.class));
			break;
		case R.id.changpwLayout:
			startActivity(new Intent(mContext, ChangePwActivity.class));
			break;

		case R.id.settingLayout:
			startActivity(new Intent(mContext, SettingActivity.class));
			break;
		case R.id.callLayout:
			// Dials whatever tvCallPhone currently shows, which is the server hotline once
			// getUserContentInfo has completed.
			callPhone(tvCallPhone.getText().toString());
			break;
		case R.id.left_btn:
			finish();
			break;
		}
	}

	private void callPhone(String num) {
		// ACTION_CALL places the call directly rather than opening the dialer, and the number is
		// wrapped as a tel: URI.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + num));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if setupViews created and registered the receiver.
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	private class MineBroadcastReceiver extends BroadcastReceiver {
		public MineBroadcastReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without a true "updata" extra are ignored. Otherwise the header is
			// rebuilt from the stored login data.
			if (intent.getBooleanExtra("updata", false))
				showValue();
		}
	}

	private void unBindUser() {
		// Sends the uid as token and Utils.logStringCache as push_user_id. This callback only
		// prints a line on success and does nothing on error.
		String uid = Common.getUid(this);
		if (!TextUtils.isEmpty(uid)) {
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "token", uid));
			params.add(new ParamsKey(true, "push_user_id", Utils.logStringCache));
			getNetData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					if (isSuccess) {
						System.out.println("----解除绑定成功------");
					}
				}
			}, " https://app.shop.example/cus" + GlobalInterface.USERUNBIND, FeatureFunction.spellParams(params));
		}
	}
}
