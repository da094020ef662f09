/*
 * Records a video while the shoot button is held and hands its file path back to the caller. On
 * press, onTouch starts MovieRecorderView recording; on move it compares the finger's offset with
 * scrollLength. On release it either discards the file (slid too far or recorded too briefly) or
 * posts a message to handler, and the recorder's own finish callback posts the same message.
 * finishActivity runs from handler: it stops the recorder, returns the path for jump types 1 and
 * 2, and closes the screen. isFinish lets it act at most once until onResume sets it again.
 */
package com.solnelix.runningmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.view.MovieRecorderView;
import com.cynora.framework.view.XZToast;

/**
 * 拍摄视频
 */
public class RecordingVideoActivity extends IndexActivity implements
		View.OnTouchListener {

	/**
	 * Read from the "jump_type" extra and 0 when absent; only the values 1 and 2 return a result.
	 */
	private int mJumpType;// 跳转类型
	private MovieRecorderView mRecorderView;
	private Button mShootBtn;
	private Button mCancleBtn;// 取消录像按钮
	private LinearLayout mShootParentLayout;// 拍摄主布局
	private TextView mHintTextView;// 提示文字
	private float DownY, DownX;// 按下时坐标
	private float moveX, moveY;// 移动时坐标
	/**
	 * Set in onCreate to 100 dp converted to pixels by FeatureFunction.dip2px.
	 */
	private int scrollLength;// 限制滑动的长度，超过这个长度不执行录像
	private boolean isFinish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scrollLength = FeatureFunction.dip2px(mContext, 100);
		mJumpType = getIntent().getIntExtra("jump_type", 0);
		setContentView(R.layout.record_video_view);
	}

	@Override
	public void setupViews() {
		mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		mCancleBtn = (Button) findViewById(R.id.cancle);
		mCancleBtn.setOnClickListener(this);
		mShootBtn = (Button) findViewById(R.id.shoot_button);
		mShootBtn.setOnTouchListener(this);
		mShootParentLayout = (LinearLayout) findViewById(R.id.shoot_parent);
		mHintTextView = (TextView) findViewById(R.id.hint);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancle:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isFinish = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Clearing the flag here stops a finish message that is still pending from returning a
		// result after the recorder was stopped to save state.
		isFinish = false;
		mRecorderView.stop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 录制完成保存
	 */
	private void finishActivity() {
		// The release path and the recorder's finish callback can both post a message; the flag
		// lets only the first one stop, return and finish.
		if (isFinish) {
			isFinish = false;
			mRecorderView.stop();
			Log.e("视频录制完成", mRecorderView.getmVecordFile().toString());
			Intent intent = new Intent();
			// Jump type 0, or any type other than 1 and 2, finishes without setting a result, so
			// the caller gets RESULT_CANCELED.
			if (mJumpType != 0) {
				switch (mJumpType) {
				case 1:
				case 2:
					intent.putExtra("video_url", mRecorderView.getmVecordFile().toString());
					setResult(RESULT_OK, intent);
					break;
				}
			}
			finish();
		}
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * finishActivity runs there even when onRecordFinish is called from elsewhere.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			finishActivity();
		};
	};

	/**
	 * 视频录制完成
	 * 
	 */
	public interface OnShootCompletionListener {
		public void OnShootSuccess(String path, int second);

		public void OnShootFailure();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			DownX = event.getX();
			DownY = event.getY();
			// The offsets are reset so that a press released without any move counts as zero
			// movement.
			moveX = moveY = 0;
			mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {

				@Override
				public void onRecordFinish() {
					handler.sendEmptyMessage(1);
				}
			});
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Sliding at least scrollLength on either axis before release cancels the recording
			// and deletes its file.
			if (Math.abs(moveX) >= scrollLength
					|| Math.abs(moveY) >= scrollLength) {
				if (mRecorderView.getmVecordFile() != null)
					mRecorderView.getmVecordFile().delete();
				mRecorderView.stop();
				mHintTextView.setVisibility(View.INVISIBLE);
				new XZToast(mContext, "停止录制视频");
			} else {
				// Only a time count above 1 saves the video; a count of 1 or less discards the
				// file as too short.
				if (mRecorderView.getTimeCount() > 1)
					handler.sendEmptyMessage(1);
				else {
					if (mRecorderView.getmVecordFile() != null)
						mRecorderView.getmVecordFile().delete();
					mRecorderView.stop();
					new XZToast(mContext, "视频录制时间太短");
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moveX = event.getX() - DownX;
			moveY = event.getY() - DownY;
			if (Math.abs(moveX) >= scrollLength
					|| Math.abs(moveY) >= scrollLength) {
				// The hint stays visible while the finger is beyond the limit, meaning a release
				// there will cancel.
				mHintTextView.setVisibility(View.VISIBLE);
			} else {
				mHintTextView.setVisibility(View.INVISIBLE);
			}
		}
		return super.onTouchEvent(event);
	}
}
