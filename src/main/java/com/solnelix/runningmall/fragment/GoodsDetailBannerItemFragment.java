/*
 * One page of the goods detail banner. The creator sets the image URL before the view is built,
 * and setupViews then loads it into imageView1 through XZImageLoader, with loading and error
 * placeholder pictures.
 */
package com.solnelix.runningmall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnelix.runningmall.R;
import com.cynora.framework.XZImageLoader;

/**
 * 商品详情轮播的一页：显示一张相册图片
 */
public class GoodsDetailBannerItemFragment extends MyBaseFragment {

	private String imageUrl;

	private int positon;

	public GoodsDetailBannerItemFragment() {
	}

	/**
	 * Call this before setupViews runs; otherwise imageUrl is still null when the image is loaded.
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPositon(int positon) {
		this.positon = positon;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_banner_item, container, false);
	}

	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		ImageView image = (ImageView) contentView.findViewById(R.id.imageView1);
		XZImageLoader imageLoader = new XZImageLoader(mContext, R.drawable.ico_loading, R.drawable.ico_error);
		imageLoader.loadImage(mContext, image, imageUrl);
	}
}
