/*
 * Builds a two-page ViewPager whose first page is an HdFragment and whose second is a
 * NearShopFragment, with a RadioGroup acting as the tabs. The HdFragment receives a "key" argument
 * copied from the launching intent. Swiping a page checks the radio button at the same child
 * index, and checking a button moves the pager to that button's index. Because both directions
 * match by position, the order of the radio children must match the order of `list`.
 */
package com.solnelix.runningmall.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.fragment.HdFragment;
import com.solnelix.runningmall.fragment.NearShopFragment;
import com.solnelix.runningmall.helper.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动与附近商店：标题栏的两个选项切换ViewPager中的HdFragment（带搜索的"key"）和NearShopFragment
 */
public class HdActivity extends MyBaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioGroup;
	private ViewPager viewpager;
	/**
	 * Pages in tab order; MyPagerAdapter reads this list directly, so index i here is the page
	 * shown for radio child i.
	 */
	private List<Fragment> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_hd);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		findViewById(R.id.leftlayout).setOnClickListener(this);
		((ImageView) findViewById(R.id.left_btn)).setImageResource(R.drawable.back_btn);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		viewpager = (ViewPager) findViewById(R.id.vPager);
		// 搜索框没有传"key"时按空关键字加载活动
		String key = getIntent().getStringExtra("key");
		Bundle bundle = new Bundle();
		// An intent without "key" gives null, which is stored as "" so the fragment always finds a
		// string argument.
		bundle.putString("key", key == null ? "" : key);
		HdFragment hdFragment = new HdFragment();
		hdFragment.setArguments(bundle);
		list = new ArrayList<Fragment>();
		list.add(hdFragment);
		list.add(new NearShopFragment());
		viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// Checking the button here fires onCheckedChanged, which then asks the pager for the page
		// it is already showing.
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
			}
		});
		// The listener is attached before child 0 is checked, so the initial check also runs
		// onCheckedChanged and selects page 0.
		radioGroup.setOnCheckedChangeListener(this);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 选项按钮没有id，按它在RadioGroup中的位置切换页面
		viewpager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * getItem hands back the fragment instances kept in `list` rather than creating new ones.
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
			return list.size();
		}
	}
}
