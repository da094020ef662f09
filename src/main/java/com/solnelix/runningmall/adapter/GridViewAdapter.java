/*
 * Backs a media-picking grid: cell 0 is always an upload button, and every other cell shows a
 * local image from the MediaModel list. The inflater, context and image loader come from
 * XZBaseAdapter. Cells are reused through a ViewHolder in the view tag, and each image is sized
 * once at inflation to a third of the screen width. Taps on the button and on loaded images go to
 * one ListViewItemListener with the view and position.
 */
package com.solnelix.runningmall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.ebtity.MediaModel;
import com.solnelix.runningmall.global.ScreenUtils;
import com.solnelix.runningmall.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.util.List;

public class GridViewAdapter extends XZBaseAdapter {

	/**
	 * Image height in pixels, a third of the screen width: on a 1080-pixel-wide screen each image
	 * is 360 pixels tall.
	 */
	private int mHeight;
	private List<MediaModel> mGalleryModelList;
	private ListViewItemListener mListener;

	public GridViewAdapter(Context context, int textViewResourceId,
			List<MediaModel> mediaList,ListViewItemListener lisetener) {
		super(context);
		this.mGalleryModelList = mediaList;
		mHeight = ScreenUtils.getScreenWidth(mContext) / 3;
		this.mListener=lisetener;
	}

	/**
	 * The list is read without a null check; its first entry stands behind the upload button and
	 * is never drawn as an image.
	 */
	public int getCount() {
		return mGalleryModelList.size();
	}

	public MediaModel getItem(int position) {
		return mGalleryModelList.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.view_grid_item_media_chooser, parent,
					false);
			holder = new ViewHolder();
			holder.checkBoxTextView = (CheckedTextView) convertView
					.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
			// The height is set only when a cell is inflated and recycled cells keep it; the cast
			// requires the image's parent in the layout to be a RelativeLayout.
			RelativeLayout.LayoutParams imageParames = (RelativeLayout.LayoutParams) holder.imageView
					.getLayoutParams();
			imageParames.height = mHeight;
			holder.imageView.setLayoutParams(imageParames); 
			holder.mAddPic = (Button) convertView.findViewById(R.id.upload_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MediaModel item = mGalleryModelList.get(position);
		if (position == 0) {
			holder.mAddPic.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.GONE);
			holder.mAddPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
							mListener.onItemBtnClick(v, position);
					
				}
			});
		} else {
			holder.mAddPic.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(item.url)) {
				mImageLoader.loadImage(mContext, holder.imageView, "file://" + item.url);
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mListener.onItemBtnClick(v, position);
						
					}
				});
			} else {
				holder.imageView.setImageResource(R.drawable.vent_icon);
				holder.imageView.setOnClickListener(null);
			}
		}
		

		return convertView;
	}

	class ViewHolder {
		CheckedTextView checkBoxTextView;
		ImageView imageView;
		Button mAddPic;
	}

}
