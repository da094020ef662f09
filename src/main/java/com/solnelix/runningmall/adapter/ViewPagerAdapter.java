/*
 * Pager adapter for the slider. Each page is a new ImageView, stretched with FIT_XY, whose picture
 * XZImageLoader loads from the HdSliderBin's image. instantiateItem returns the ImageView itself
 * as the page key. isViewFromObject compares that key by identity, and destroyItem removes that
 * same view from the container.
 */
package com.solnelix.runningmall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnelix.runningmall.bean.HdSliderBin;
import com.cynora.framework.XZImageLoader;

import java.util.ArrayList;

/**
 * 轮播图：每张一个ImageView
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<HdSliderBin> list;
	private XZImageLoader mImageLoader;

	public ViewPagerAdapter(Context mContext, ArrayList<HdSliderBin> list) {
		this.mContext = mContext;
		this.list = list;
		mImageLoader = new XZImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return null == list ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageLoader.loadImage(mContext, image, list.get(position).getImage());
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
