package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * For tests whose answer comes from another thread (a server call, an image load): runs the paused
 * main looper until the condition holds, failing after the timeout.
 * Use: {@code Wait.until(() -> result.done);} or {@code Wait.until(() -> ..., 15000);}
 */
public final class Wait {
	private Wait() {
	}

	public static void until(BooleanSupplier condition) {
		until(condition, 10000);
	}

	public static void until(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Idling first runs what the other thread has posted, then the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is tested after each idle, so one met at the deadline still passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + timeoutMs + " ms");
			}
			try {
				// Waits 20 ms of real time so other threads can progress. The looper's clock does
				// not move.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
