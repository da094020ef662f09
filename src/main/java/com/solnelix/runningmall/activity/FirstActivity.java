/*
 * Shows a four-page welcome pager on first launch. The first three pages are plain full-screen
 * images, and the fourth is an inflated layout whose button ends the tour. That button saves the
 * current version name through Common.saveVersion. It then opens LocationTestActivity when Common
 * reports a login, or LoginActivity otherwise, and finishes this activity.
 */
package com.solnelix.runningmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppUtils;

import java.util.ArrayList;

/**
 * 第一次启动
 */
public class FirstActivity extends IndexActivity implements View.OnTouchListener {

	private ViewPager mViewPager;

	private ArrayList<View> views;

	/**
	 * Set by MyOnPageChangeListener to the most recently selected page.
	 */
	private int currIndex = 0;
	private int lastX = 0;
	/**
	 * Four drawables, but the loop in onCreate turns only the first three into pages.
	 */
	private final int[] imags = { R.drawable.ico_image1,
			R.drawable.ico_image2, R.drawable.ico_image3,
			R.drawable.ico_image4, };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, because Android accepts window
		// features only before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);

		mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setOnTouchListener(this);

		views = new ArrayList<View>();
		// 最后一张图片不加入，最后一页使用带按钮的布局
		for (int i = 0; i < imags.length - 1; i++) {
			ImageView img = new ImageView(this);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setImageResource(imags[i]);
			views.add(img);
		}
		// The fourth page takes the place of the last drawable: with imags of length 4, the loop
		// added indices 0 to 2 and this view becomes index 3.
		View view4 = getLayoutInflater().inflate(R.layout.item_first_five, null);

		view4.findViewById(R.id.ok_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 保存版本号信息
						Common.saveVersion(mContext,
								AppUtils.getVersionName(mContext));
						Intent intent = new Intent();
						if (Common.getIsLogin(mContext)) {
							intent.setClass(mContext,
									LocationTestActivity.class);
						} else {
							intent.setClass(mContext, LoginActivity.class);
						}
						startActivity(intent);
						// Finishing here keeps Back from returning to the tour.
						FirstActivity.this.finish();
					}
				});
		views.add(view4);

		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so an identity comparison matches
				// a page to its key.
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				// Pages are built once in onCreate and are only attached and detached here, never
				// recreated.
				return views.get(position);
			}
		};
		mViewPager.setAdapter(mPagerAdapter);
	}

	@Override
	public void setupViews() {

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			currIndex = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		}
		// Returning false leaves the touch to the ViewPager, so swiping still works.
		return false;
	}
}
