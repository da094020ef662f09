/*
 * Shared by the location stand-ins (AMap's LocationManagerProxy, Baidu's LocationClient; see README,
 * "Stand-ins in stubs/"): fixes come from Android's LocationManager (the Application's), each with the
 * platform Geocoder's address when one is wanted, and are handed over on the main Looper. The last known
 * fix, if any, comes first. Nothing is handed over once stopped. (Under Robolectric the network provider
 * starts off: a test turns it on with ShadowLocationManager.setProviderEnabled.)
 */
package stubmap;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

public class Locator implements LocationListener {
	public interface Fix {
		/** address: the platform's address for the fix; null when none was wanted or found. */
		void onFix(Location location, Address address);

		/** The platform's provider is off. */
		void onProviderOff();
	}

	private final Context context;
	private final LocationManager manager;
	private final String provider;
	private final boolean withAddress;
	private final Fix fix;
	private boolean started;

	public Locator(Context context, String provider, boolean withAddress, Fix fix) {
		this.context = context.getApplicationContext();
		this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
		this.provider = provider;
		this.withAddress = withAddress;
		this.fix = fix;
	}

	public void start(long minTime, float minDistance) {
		started = true;
		// The platform reports onProviderDisabled at once when the provider is off.
		manager.requestLocationUpdates(provider, minTime, minDistance, this, Looper.getMainLooper());
		Location last = manager.getLastKnownLocation(provider);
		if (last != null && manager.isProviderEnabled(provider)) {
			onLocationChanged(last);
		}
	}

	public void stop() {
		started = false;
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(final Location location) {
		if (!withAddress) {
			Places.post(new Runnable() {
				@Override
				public void run() {
					if (started) {
						fix.onFix(location, null);
					}
				}
			});
			return;
		}
		Places.fromLocation(context, location.getLatitude(), location.getLongitude(), new Places.Answer() {
			@Override
			public void onAddresses(List<Address> addresses) {
				if (started) {
					fix.onFix(location, addresses.isEmpty() ? null : addresses.get(0));
				}
			}

			@Override
			public void onError() {
				if (started) {
					fix.onFix(location, null);
				}
			}
		});
	}

	@Override
	public void onProviderDisabled(String provider) {
		Places.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					fix.onProviderOff();
				}
			}
		});
	}
}
