package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnelix.runningmall.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * For screen tests: what a screen shows (texts, list rows, toasts) and what a finger does on it
 * (a tap on a view or a row, a pull on a list). Rows are counted from the first item, not the
 * header views that a pull-to-refresh list adds.
 */
public final class Screens {
	private Screens() {
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		// Searches the whole window, not only the content view.
		return text(a.getWindow().getDecorView(), id);
	}

	/** Waits for a toast saying the text. */
	public static void toast(String text) {
		// Uses Wait's default timeout of 10 s.
		Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks the view and starts the screen it opens, which must be of the type. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The next screen is built with setup(), so it is created, resumed and laid out like the
		// screen the click would open.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The list of the screen's pull-to-refresh list view (R.id.listview). */
	public static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The adapter the list was given (a list with header views wraps it). */
	public static ListAdapter items(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Unwraps, so counts and items leave out header and footer views.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The row the list shows for item i; null while it isn't laid out. */
	public static View row(ListView list, int i) {
		// Maps an item to a child: header views come first, and children start at the first
		// visible position. With one header, item 2 and first visible 0, this gives child 3. A row
		// out of view gives null.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	/** Whether the list holds n items and shows the last of them. */
	public static boolean shows(ListView list, int n) {
		ListAdapter adapter = items(list);
		// A list with 0 items counts as shown, but a null adapter never does.
		return adapter != null && adapter.getCount() == n && (n == 0 || row(list, n - 1) != null);
	}

	/** Taps the first row whose view id shows the text. */
	public static void tap(ListView list, int id, String shown) {
		for (int i = 0; i < items(list).getCount(); i++) {
			// Every row up to the match must be laid out, because a null row makes text() throw.
			if (text(row(list, i), id).equals(shown)) {
				// The position counts the header views, as ListView positions do.
				list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, 0);
				return;
			}
		}
		throw new AssertionError("no row shows " + shown);
	}

	/** A finger dragging the view dy pixels down (up when negative), as a pull to refresh. */
	public static void pull(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at x 10, halfway down the view.
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Twenty equal steps. With dy 400, the moves reach y+20, y+40 and so on up to y+400.
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + dy * i / 20f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}
}
