/*
 * Checks VideoActivity in Robolectric along three paths, each starting it through open with a
 * different jump_type. Picking a video from the grid returns its path and finishes the screen. The
 * record cell starts RecordingVideoActivity for a result and passes that result back as its own.
 * The destroy broadcast closes the screen.
 */
package com.solnelix.runningmall.ebtity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.activity.RecordingVideoActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs create, start and resume, so the grid is laid out before a test reads it.
	 */
	private VideoActivity open(int jumpType) {
		return Robolectric.buildActivity(VideoActivity.class,
				new Intent(app, VideoActivity.class).putExtra("jump_type", jumpType)).setup().get();
	}

	/**
	 * The cells are the children of the list inside the pull-to-refresh wrapper, not of the
	 * wrapper itself.
	 */
	private GridView grid(VideoActivity activity) {
		return ((PullToRefreshGridView) activity.findViewById(R.id.gridview)).getRefreshableView();
	}

	@Test
	public void aChosenVideoReturnsItsPath() throws Exception {
		// An empty file is enough: the test only expects its path to be listed as grid item 1.
		File video = new File(Environment.getExternalStorageDirectory(), "DCIM/run.mp4");
		video.getParentFile().mkdirs();
		video.createNewFile();
		VideoActivity activity = open(1);
		GridView grid = grid(activity);
		// Two cells are expected, the record cell at 0 (clicked in the next test) and the video at
		// 1. The list may be filled from another thread, so Wait runs the looper until both are
		// present.
		Wait.until(() -> grid.getChildCount() == 2);
		assertEquals(video.getPath(), ((MediaModel) grid.getAdapter().getItem(1)).url);

		// The click goes to the thumbnail view inside the cell, not to the cell itself.
		grid.getChildAt(1).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(video.getPath(), shadowOf(activity).getResultIntent().getStringExtra("video_url"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theRecordCellOpensTheRecorderWhoseVideoReturns() {
		VideoActivity activity = open(2);
		grid(activity).getChildAt(0).findViewById(R.id.upload_pic).performClick();
		// Robolectric records the intent instead of starting the recorder, so the test has to feed
		// its result back by hand.
		ShadowActivity.IntentForResult recorder = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecordingVideoActivity.class.getName(), recorder.intent.getComponent().getClassName());
		assertEquals(2, recorder.intent.getIntExtra("jump_type", 0));

		// Delivers RESULT_OK with a path, as if the recorder had returned, to test that
		// VideoActivity passes it on unchanged.
		shadowOf(activity).receiveResult(recorder.intent, Activity.RESULT_OK, new Intent().putExtra("video_url", "/sd/a.mp4"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("/sd/a.mp4", shadowOf(activity).getResultIntent().getStringExtra("video_url"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theDestroyBroadcastClosesIt() {
		VideoActivity activity = open(0);
		app.sendBroadcast(new Intent(VideoActivity.ACTION_DESTROY_VIDEO_ACTIVITY));
		// The broadcast is queued on the main looper, so it has to be idled before the screen can
		// be finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
