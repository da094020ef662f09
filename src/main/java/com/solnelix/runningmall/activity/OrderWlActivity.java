/*
 * Shows the order logistics layout under a title bar with a back icon; tapping the title's left
 * area finishes the activity.
 */
package com.solnelix.runningmall.activity;

import android.os.Bundle;
import android.view.View;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.helper.AppManager;
import com.cynora.framework.BaseActivity;

public class OrderWlActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_wl);
		AppManager.getAppManager().addActivity(this);
	}
	
	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "订单物流");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		mLeftLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The base class's onClick runs first; then the back area closes this screen.
		case R.id.leftlayout:
			finish();
			break;
		}
	}

}
