package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.shop.ShopServer;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): Robolectric, the app's host here,
 * launches the manifest's launcher activity under the manifest's Application with the shop
 * stand-in running, lets the splash time pass and prints each screen the app reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShopServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first launcher activity of the app's own package. A manifest with none makes
		// get(0) throw.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		Intent next = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		// At most five screens are followed, so screens that keep starting others can't loop
		// forever. The loop ends early once a screen starts none.
		for (int screens = 0; next != null && screens < 5; screens++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(type, next).setup().get();
			// The text is printed only when the title view is a TextView.
			android.view.View title = screen.findViewById(com.solnelix.runningmall.R.id.title);
			System.out.println("Screen reached: " + type.getSimpleName()
					+ (title instanceof TextView ? " \"" + ((TextView) title).getText() + "\"" : ""));
			// Three seconds of main-looper time let a delayed start of up to 3 s happen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// Only the first screen started from this one is followed.
			next = shadowOf(screen).getNextStartedActivity();
		}
	}
}
