/*
 * Stand-in for Baidu's LocationClient (the Baidu location SDK can't be had here; see README, "Stand-ins
 * in stubs/"). Hands on to Android's LocationManager (the Application's) through stubmap.Locator: from
 * start to stop, each fix of the provider the option names is reported to the registered listeners on
 * the main Looper, with its address when the option asks for one; while that provider is off, a failed
 * fix (BDLocation.TypeCriteriaException).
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
						report(new BDLocation(location.getLatitude(), location.getLongitude(),
								address != null ? Places.format(address) : null,
								option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation));
					}

					@Override
					public void onProviderOff() {
						report(new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, BDLocation.TypeCriteriaException));
					}
				});
		locator.start(option.scanSpan, 0);
	}

	private void report(BDLocation fix) {
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(fix);
		}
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
