/*
 * Drives the hold-to-record button of RecordingVideoActivity with synthetic touches, advancing the
 * main looper's clock by the seconds a finger is held. A clip held long enough comes back as
 * RESULT_OK with its file path, and the screen finishes. A clip that is too short, or a release
 * after sliding upward, leaves no file and keeps the screen open.
 */
package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.view.MovieRecorderView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Hold the shoot button to record, release to stop; the recorder opens it as VideoActivity does. */
@RunWith(RobolectricTestRunner.class)
public class RecordingVideoActivityTest {
	private RecordingVideoActivity activity;
	private MovieRecorderView recorder;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(RecordingVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				RecordingVideoActivity.class).putExtra("jump_type", 1)).setup().get();
		// The recorder view holds the output file, which the tests compare with the returned path
		// and check for existence.
		recorder = activity.findViewById(R.id.movieRecorderView);
	}

	private void touch(int action, float x, float y, int seconds) {
		// The down time and event time are both 0; only the action and the position vary.
		activity.findViewById(R.id.shoot_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		// Idling the looper for the given seconds lets the recorder's timed callbacks run as if
		// that much time had passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void aLongEnoughClipReturnsTheVideo() {
		touch(MotionEvent.ACTION_DOWN, 300, 300, 0);
		touch(MotionEvent.ACTION_MOVE, 310, 305, 3);
		touch(MotionEvent.ACTION_UP, 310, 305, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		File video = new File(shadowOf(activity).getResultIntent().getStringExtra("video_url"));
		assertEquals(recorder.getmVecordFile(), video);
		assertTrue(video.exists());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aTooShortClipIsRefused() {
		// One second of holding is too short, so the release shows the refusal toast and no file
		// is kept.
		touch(MotionEvent.ACTION_DOWN, 300, 300, 1);
		touch(MotionEvent.ACTION_UP, 300, 300, 0);
		assertEquals("视频录制时间太短", ShadowToast.getTextOfLatestToast());
		assertFalse(recorder.getmVecordFile().exists());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void slidingAwayStopsTheRecordingButNotTheNextPress() {
		touch(MotionEvent.ACTION_DOWN, 300, 300, 0);
		// Moving up to y 150 while recording shows the hint; releasing there stops the recording
		// without a result.
		touch(MotionEvent.ACTION_MOVE, 300, 150, 3);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hint).getVisibility());
		touch(MotionEvent.ACTION_UP, 300, 150, 0);
		assertEquals("停止录制视频", ShadowToast.getTextOfLatestToast());
		assertFalse(recorder.getmVecordFile().exists());
		assertFalse(activity.isFinishing());
		// The next press, held three seconds at the starting position, records normally, so the
		// cancelled slide leaves no state behind.
		touch(MotionEvent.ACTION_DOWN, 300, 300, 3);
		touch(MotionEvent.ACTION_UP, 300, 300, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
