/*
 * Stand-in for Baidu's LocationClient (the Baidu location SDK can't be had here; see README, "Stand-ins
 * in stubs/"). Hands on to Android's LocationManager (the Application's) through stubmap.Locator: from
 * start to stop, each fix of the provider the option names is reported to the registered listeners on
 * the main Looper, with its address when the option asks for one.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import stubmap.Locator;
import stubmap.Places;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private Locator locator;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (locator != null) {
			return;
		}
		locator = new Locator(context, option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER,
				option.needAddress, new Locator.Fix() {
					@Override
					public void onFix(Location location, Address address) {
						BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(),
								address != null ? Places.format(address) : null);
						for (BDLocationListener listener : listeners) {
							listener.onReceiveLocation(fix);
						}
					}

					/** Reports nothing: the client waits for the provider. */
					@Override
					public void onProviderOff() {
					}
				});
		locator.start(option.scanSpan, 0);
	}

	public void stop() {
		if (locator != null) {
			locator.stop();
			locator = null;
		}
	}

	public boolean isStarted() {
		return locator != null;
	}
}
