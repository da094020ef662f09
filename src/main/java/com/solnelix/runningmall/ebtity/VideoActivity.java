/*
 * Shows a three-column grid of local .mp4 videos behind a record entry, and either just opens the
 * recorder or hands a chosen or recorded video path back to the caller, depending on the jump_type
 * extra. setupViews puts an empty MediaModel at the head of the list, binds the adapter, then
 * starts the storage scan. Each matching file reaches the main thread through mHandler, which
 * appends it to mGalleryModelList and refreshes mVideoAdapter. The MediaStore queries in
 * initVideos rebuild that list and adapter from a cursor. Recorder results come back under request
 * code 89 and are forwarded unchanged to this screen's caller.
 */
package com.solnelix.runningmall.ebtity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.activity.RecordingVideoActivity;
import com.solnelix.runningmall.adapter.GridViewAdapter;
import com.solnelix.runningmall.listener.ListViewItemListener;
import com.solnelix.runningmall.net.FeatureFunction;
import com.cynora.framework.BaseGridViewActivity;
import com.cynora.framework.view.XZToast;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * mJumpType is read once in onCreate and decides whether taps on the record item and on videos
 * wait for or return a result.
 */
public class VideoActivity extends BaseGridViewActivity {
	
	/**
	 * intent 关闭视频界面的广播   action
	 */
	public static final String ACTION_DESTROY_VIDEO_ACTIVITY="com.lovelife.intent.action.destroy.video.activity";
	/**
	 * 表明本地视频路径
	 */
	private static final String MEDIA_DATA = MediaStore.Video.Media.DATA;
	/**
	 * 表明视频的路径列索引
	 */
	private int mDataColumnIndex;
	/**
	 * 内容
	 */
	private static final Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	/**
	 * 数据库游标
	 */
	private Cursor mCursor;
	/**
	 * 录像适配器
	 */
	private GridViewAdapter mVideoAdapter;
	/**
	 * 视频信息
	 */
	private ArrayList<MediaModel> mGalleryModelList;
	/**
	 * 跳转的方式  ---0：直接打开录像----1、2：录像或选择视频后返回结果
	 */
	private int mJumpType;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing jump_type gives 0, which opens the recorder without waiting for a result and
		// makes taps on videos do nothing.
		mJumpType = getIntent().getIntExtra("jump_type", 0);
		setContentView(R.layout.video_gridview);
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn,0,"拍视频");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_title_color));
		mContainerView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The 2dp gaps are converted to pixels for this screen's density before they are set.
		mGridView.setHorizontalSpacing(FeatureFunction.dip2px(mContext, 2));
		mGridView.setVerticalSpacing(FeatureFunction.dip2px(mContext, 2));
		mGridView.setNumColumns(3);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_DESTROY_VIDEO_ACTIVITY);
		// Registered here and unregistered in onDestroy, so a destroy broadcast can close the
		// screen while it is alive.
		registerReceiver(mDestroyReceiver, filter);

		mGalleryModelList = new ArrayList<MediaModel>();
		// Found videos sit behind this empty entry, from index 1 on; item clicks read the list at
		// the grid position they are given.
		mGalleryModelList.add(new MediaModel());
		mVideoAdapter = new GridViewAdapter(mContext, 0, mGalleryModelList,mListener);
		mGridView.setAdapter(mVideoAdapter);
		
		// Scans external storage on background threads; found files are handed to the main thread,
		// which appends them to the list the adapter holds.
		getVideoFile(mGalleryModelList, Environment.getExternalStorageDirectory());
	}
	
	private void initVideos(String bucketName) {
		try {
			// The bucket name is placed between double quotes: bucketName Camera selects rows
			// whose bucket display name equals "Camera".
			String selectParam = MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
					+ " = \"" + bucketName + "\"";
			String[] proj = { MediaStore.Video.Media.DATA,
					MediaStore.Video.VideoColumns._ID };
			// Rows come newest first by DATE_TAKEN; _ID is fetched, but only the DATA path is
			// read.
			mCursor = mContext.getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
					selectParam, null, MediaStore.Video.Media.DATE_TAKEN
							+ " DESC");
			setAdapter();
			mCursor.close();
		} catch (Exception e) {
			// Any failure, including a null cursor reaching setAdapter, is only logged and the
			// screen stays open.
			e.printStackTrace();
		}
	}

	/**
	 * 更新相册视频
	 */

	public void initVideos() {
		try {
			// Like the bucket query but with no selection, so every external-storage video is
			// listed, newest first.
			String[] proj = { MEDIA_DATA, MediaStore.Video.VideoColumns._ID };
			mCursor = mContext.getContentResolver().query(
					MEDIA_EXTERNAL_CONTENT_URI, proj, null, null,
					MediaStore.Video.Media.DATE_TAKEN + " DESC");
			setAdapter();
			mCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// An empty cursor leaves the current list and adapter in place.
		int count = mCursor.getCount();
		if (count > 0) {
			mDataColumnIndex = mCursor.getColumnIndex(MEDIA_DATA);
			mCursor.moveToFirst();
			// A new list is built; files the scanner threads find later are appended to it.
			mGalleryModelList = new ArrayList<MediaModel>();
			mGalleryModelList.add(new MediaModel());
			String url = "";
			// Each row's DATA path becomes an unselected MediaModel; with two rows the list ends
			// as the empty entry, then the first path, then the second.
			for (int i = 0; i < count; i++) {
				mCursor.moveToPosition(i);
				url = mCursor.getString(mDataColumnIndex);
				mGalleryModelList.add(new MediaModel(url, false));
			}

			// A new adapter is bound because the list object was replaced; mHandler later appends
			// to this list and notifies this adapter.
			mVideoAdapter = new GridViewAdapter(mContext, 0,
					mGalleryModelList,mListener);
			mGridView.setAdapter(mVideoAdapter);
		}
	}

	@Override
	protected void onRefreshStateChanged(int state, PullToRefreshBase refreshView) {

	}

	private ListViewItemListener mListener = new ListViewItemListener() {

		@Override
		public void onItemBtnLongClick(View view, int position) {

		}

		@Override
		public void onItemBtnClick(View view, int position) {
			switch (view.getId()) {
			case R.id.upload_pic:
				Intent intent = new Intent();
				intent.setClass(mContext, RecordingVideoActivity.class);
				// The recorder gets the same jump type; types 1 and 2 wait for its result under
				// code 89, and other non-zero values open nothing.
				intent.putExtra("jump_type",mJumpType);
				if(mJumpType==0){
					startActivity(intent);
				}else if(mJumpType==1||mJumpType==2){
					startActivityForResult(intent,89);
				}
				break;
			case R.id.imageViewFromMediaChooserGridItemRowView:
				// Only in result modes does a tap return the tapped entry's url as video_url and
				// close this screen.
				if(mJumpType==1||mJumpType==2){
					Intent  intent1 = new Intent();
					intent1.putExtra("video_url", mGalleryModelList.get(position).url);
					setResult(Activity.RESULT_OK, intent1);
					finish();
				}
				break;
			
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDestroyReceiver != null) {
			// Pairs with the registerReceiver call in setupViews.
			unregisterReceiver(mDestroyReceiver);
		}
	}

	/**
	 * 廣播接受者---关闭本界面
	 */

	private BroadcastReceiver mDestroyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcasts with an empty or missing action are ignored.
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(ACTION_DESTROY_VIDEO_ACTIVITY)) {
					finish();
				}
			}
		}
	};

	
	/**
	 * 获取手机SD上的视频
	 */
	private void getVideoFile(final List<MediaModel> list, File file) {
		// Results leave this thread only as mHandler messages, so the shared list is changed on
		// the main thread alone.
		new Thread(){
			@Override
			public void run() {
				file.listFiles(new FileFilter() {
					@Override
					public boolean accept(File file) {
						String name = file.getName();
						// The extension is taken from the last dot, and only files whose names
						// end in ".mp4" (any case) match.
						int dot = name.lastIndexOf('.');
						// For example clip.MP4 matches, notes.txt is rejected, and a file with no
						// dot falls to the else branch and is skipped.
						if (dot != -1 && !file.isDirectory()) {
							if (name.substring(dot).equalsIgnoreCase(".mp4")) {
								// Called from worker threads: the main thread adds the file to the
								// list the adapter reads.
								mHandler.obtainMessage(0, new MediaModel(file.getAbsolutePath(), false)).sendToTarget();
								return true;
							}
							return false;
						} else {
							// Folders, dots in their names or not, are searched. Each folder
							// starts its own thread.
							if (file.isDirectory()) {
								getVideoFile(list, file);
							}
							return false;
						}
					}
				});
			}
		}.start();
	}
	/**
	 * Built as a field while the activity is created on the main thread, so handleMessage runs
	 * there with the list and adapter.
	 */
	private Handler mHandler = new  Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Message 0 is sent once per file found, adding it and refreshing the grid each time.
				mGalleryModelList.add((MediaModel) msg.obj);
				mVideoAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
		
	};

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 89:
			// A cancelled result or one with no data does nothing and leaves this screen open.
			if(resultCode==Activity.RESULT_OK&&data!=null){
				String videoUrl = data.getStringExtra("video_url");
				// An empty or missing video_url from the recorder shows a "file not found" toast;
				// a recorded video returns to this screen's caller, as a chosen one does.
				if(TextUtils.isEmpty(videoUrl)){
					new XZToast(mContext, "视频文件不存在");
				}else{
					// Forwarding the recorder's own intent passes its video_url on unchanged.
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
			break;

		}
		
	}
}
