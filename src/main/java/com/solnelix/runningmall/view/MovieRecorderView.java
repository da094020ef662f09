/*
 * Ties camera preview and recording into one layout. The surface callbacks open the camera when
 * the surface appears, if is_open_camera is set, and release it when the surface goes away.
 * record() reuses the camera or opens it, hands it to a MediaRecorder that writes an mp4 under
 * external storage, and starts a once-a-second ticker. stop() cancels the ticker, then stops and
 * releases the recorder and the camera; the counted seconds and the output file can still be read
 * afterwards.
 */
package com.solnelix.runningmall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solnelix.runningmall.R;

import java.io.File;
import java.io.IOException;

/**
 * 录像控件：SurfaceView显示摄像头预览，MediaRecorder录制mp4，进度条按秒前进，
 * 到record_max_time秒时自动停止并回调OnRecordFinishListener
 */
public class MovieRecorderView extends LinearLayout {

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private ProgressBar mProgressBar;

	private MediaRecorder mMediaRecorder;
	private Camera mCamera;
	/**
	 * The Handler is created on the thread that builds the view, so the ticker runs there and may
	 * update the progress bar.
	 */
	private Handler mHandler = new Handler();
	private Runnable mTicker;

	private int mWidth;// 视频分辨率宽度
	private int mHeight;// 视频分辨率高度
	private boolean isOpenCamera;// 是否一开始就打开摄像头
	private int mRecordMaxTime;// 一次拍摄最长时间，秒
	private int mTimeCount;// 时间计数
	private File mVecordFile = null;// 文件

	public MovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MovieRecorderView);
		// Defaults when the attributes are absent: 320x240, camera opened with the surface, and a
		// 10-second limit.
		mWidth = a.getInteger(R.styleable.MovieRecorderView_width, 320);
		mHeight = a.getInteger(R.styleable.MovieRecorderView_height, 240);
		isOpenCamera = a.getBoolean(R.styleable.MovieRecorderView_is_open_camera, true);
		mRecordMaxTime = a.getInteger(R.styleable.MovieRecorderView_record_max_time, 10);
		a.recycle();

		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.movie_recorder_view, this);
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The bar's maximum equals the time limit in seconds, so each tick moves it one step.
		mProgressBar.setMax(mRecordMaxTime);

		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (isOpenCamera) {
					initCamera();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				freeCameraResource();
			}
		});
	}

	/** 打开摄像头并开始预览 */
	private void initCamera() {
		// record() calls this method too, so a camera whose preview is already open is reused
		// rather than opened twice.
		if (mCamera != null) {
			return;
		}
		mCamera = Camera.open();
		// Rotates only the on-screen preview by 90 degrees; the recording gets its own rotation
		// through setOrientationHint.
		mCamera.setDisplayOrientation(90);
		try {
			mCamera.setPreviewDisplay(mSurfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCamera.startPreview();
	}

	private void freeCameraResource() {
		if (mCamera != null) {
			mCamera.stopPreview();
			// lock() takes the camera back from MediaRecorder, which needed it unlocked, before
			// the camera is released.
			mCamera.lock();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * 开始录制视频
	 * 
	 * @param onRecordFinishListener
	 *            达到最长时间时的回调
	 */
	public void record(final OnRecordFinishListener onRecordFinishListener) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "RunningMan/video");
			dir.mkdirs();
			// createTempFile puts a unique number between "recording" and ".mp4", so earlier clips
			// in the folder are kept.
			mVecordFile = File.createTempFile("recording", ".mp4", dir);
			initCamera();
			// The camera must be unlocked before MediaRecorder.setCamera can use it.
			mCamera.unlock();
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setCamera(mCamera);
			mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
			// MediaRecorder needs this order: sources first, then the output format, then size,
			// bit rate and encoders, then the output file, prepare() and start().
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mMediaRecorder.setVideoSize(mWidth, mHeight);
			// 1024 * 1024 = 1,048,576 bits per second.
			mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
			mMediaRecorder.setOrientationHint(90);
			mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Worked example with the default limit of 10: ticks at 1 s through 10 s raise the count
		// to 10, and the tenth tick stops recording and calls the listener instead of posting
		// again.
		mTimeCount = 0;
		mProgressBar.setProgress(0);
		mTicker = new Runnable() {
			@Override
			public void run() {
				mTimeCount++;
				mProgressBar.setProgress(mTimeCount);
				if (mTimeCount >= mRecordMaxTime) {
					stop();
					if (onRecordFinishListener != null) {
						onRecordFinishListener.onRecordFinish();
					}
				} else {
					mHandler.postDelayed(this, 1000);
				}
			}
		};
		mHandler.postDelayed(mTicker, 1000);
	}

	/** 停止录制，释放录像机和摄像头 */
	public void stop() {
		// Removing the pending tick first keeps a manual stop from firing the listener later.
		mHandler.removeCallbacks(mTicker);
		mProgressBar.setProgress(0);
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				// 刚开始就停止时没有数据可写
				e.printStackTrace();
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		freeCameraResource();
	}

	/**
	 * stop() does not reset this count, so after stopping it still gives the seconds that were
	 * counted.
	 */
	public int getTimeCount() {
		return mTimeCount;
	}

	public File getmVecordFile() {
		return mVecordFile;
	}

	/** 录制完成的回调 */
	public interface OnRecordFinishListener {
		public void onRecordFinish();
	}
}
