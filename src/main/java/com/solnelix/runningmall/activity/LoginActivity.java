/*
 * Presents login and registration as two swipeable ViewPager pages, with two radio buttons acting
 * as tabs. Checking a button moves the pager and sets the title. Swiping checks the matching
 * button, which then sets the title through the same check listener. Both directions use one page
 * order: 0 for LoginFragment and 1 for RegestFragment. Tapping the back area on the title bar
 * finishes the activity.
 */
package com.solnelix.runningmall.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.fragment.LoginFragment;
import com.solnelix.runningmall.fragment.RegestFragment;
import com.solnelix.runningmall.helper.AppManager;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends FragmentActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private RadioButton rbutton1;
	private RadioButton rbutton2;
	public ViewPager viewpager;
	private TextView tvTitle;

	private List<Fragment> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		AppManager.getAppManager().addActivity(this);
		initview();
	}

	private void initview() {
		rbutton1 = (RadioButton) findViewById(R.id.myck_rbutton0);//用户登陆
		rbutton2 = (RadioButton) findViewById(R.id.myck_button1);//用户注册
		viewpager = (ViewPager) findViewById(R.id.myck_vPager);
		rbutton1.setOnCheckedChangeListener(this);
		rbutton2.setOnCheckedChangeListener(this);
		findViewById(R.id.leftlayout).setOnClickListener(this);
		findViewById(R.id.title_layout).setBackgroundResource(R.color.login_title_color);
		ImageView leftImage = (ImageView) findViewById(R.id.left_btn);
		leftImage.setImageResource(R.drawable.back_btn);
		leftImage.setVisibility(View.VISIBLE);
		tvTitle = ((TextView) findViewById(R.id.title));
		tvTitle.setTextColor(getResources().getColor(R.color.application_black));
		// List order defines the page indexes, 0 for login and 1 for registration, the same
		// mapping used in onCheckedChanged and onPageSelected.
		list = new ArrayList<Fragment>();
		list.add(new LoginFragment());
		list.add(new RegestFragment());
		MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewpager.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// Keeps the tabs in step with swipes; without it the checked button and title would stay
		// on the old page.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		tvTitle.setText("用户登录");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also fires this callback, so only the button that became checked
		// acts. No loop arises: setCurrentItem fires onPageSelected, whose setChecked(true) hits
		// an already checked button and raises no new event.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.myck_rbutton0:
				viewpager.setCurrentItem(0);
				tvTitle.setText("用户登录");
				break;
			case R.id.myck_button1:
				viewpager.setCurrentItem(1);
				tvTitle.setText("用户注册");
				break;
			}
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// A swipe to page 1 checks rbutton2, and that check event sets the title. Positions
			// other than 0 and 1 are ignored.
			switch (position) {
			case 0:
				rbutton1.setChecked(true);
				break;
			case 1:
				rbutton2.setChecked(true);
				break;
			}
		}

	}

	/**
	 * Goes through the pager, so the page listener updates the tab and title just as for a swipe.
	 */
	public void setVpCurrentItem(int item) {
		viewpager.setCurrentItem(item);
	}

	/**
	 * getItem hands back the prebuilt fragments from list, and the fixed count of 2 matches its
	 * two entries.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return list.get(index);
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
