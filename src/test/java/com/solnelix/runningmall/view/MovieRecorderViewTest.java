/*
 * Runs a MovieRecorderView set to a three-second maximum on Robolectric's looper clock and checks
 * that it counts seconds, stops at three and calls its finish listener once.
 */
package com.solnelix.runningmall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solnelix.runningmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MovieRecorderViewTest {

	/** A recording stops by itself at record_max_time seconds and reports it (RecordingVideoActivity then returns the file). */
	@Test
	public void recordingStopsAtMaxTime() {
		MovieRecorderView view = new MovieRecorderView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().addAttribute(R.attr.record_max_time, "3").build());
		// A one-element array, because the anonymous listener can only capture effectively final
		// locals; it counts finish calls.
		final int[] finished = new int[1];
		view.record(new MovieRecorderView.OnRecordFinishListener() {
			@Override
			public void onRecordFinish() {
				finished[0]++;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, finished[0]);
		assertEquals(2, view.getTimeCount());
		// Seven seconds in total pass, but the count stays at 3 and the listener fires only once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, finished[0]);
		assertEquals(3, view.getTimeCount());
		assertTrue(view.getmVecordFile().getName().endsWith(".mp4"));
	}
}
