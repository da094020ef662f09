/*
 * Shows a splash layout for two seconds and then routes by stored state. When the stored version
 * differs from the app's version name it opens FirstActivity; otherwise a logged-in user goes to
 * LocationTestActivity and anyone else to LoginActivity. The splash then finishes itself.
 */
package com.solnelix.runningmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.AppUtils;
import com.solnelix.runningmall.net.GlobalInterface;
import com.cynora.framework.api.CallBack;

/**
 * 应用程序闪屏页面
 */
public class WelcomeActivity extends IndexActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() { 
		showMainpage();
	}

	public void showMainpage(){
		//判断记录的版本号是否等于当前应用版本号，不等则进入引导页
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				if(Common.getVersion(mContext).equals(AppUtils.getVersionName(mContext))){
					//若已登录直接进入首页 若没登陆进入LoginActivity 
					if(Common.getIsLogin(mContext)){
						intent.setClass(WelcomeActivity.this, LocationTestActivity.class);
					}else{
						intent.setClass(WelcomeActivity.this, LoginActivity.class);
					}

				}else {
					intent.setClass(WelcomeActivity.this, FirstActivity.class);
				}
				startActivity(intent);
				WelcomeActivity.this.finish();
			}
		}, 2000);//欢迎页面逗留2秒
	}

	/**
	 * Requests the cover endpoint and goes on to showMainpage whether the request fails or
	 * completes, ignoring the response.
	 */
	@SuppressWarnings("unused")
	private void startGuidePage(){
		getNetData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				showMainpage();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				showMainpage();
			}
		}, " http://shop.example/cus"+GlobalInterface.COVER, null);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Releasing back finishes the screen and ends the process through System.exit, so the
		// delayed routing never runs.
		if(event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			finish();
			System.exit(0);
		}
		return super.dispatchKeyEvent(event);
	}
}
