/*
 * Stand-in for AMap's LocationManagerProxy (the AMap location SDK can't be had here; see README,
 * "Stand-ins in stubs/"). Hands on to Android's LocationManager (the Application's) through
 * stubmap.Locator: requestLocationData asks the platform's provider ("lbs" is the network provider,
 * other names are the platform's own) and reports each fix, with its address, as an AMapLocation on
 * the main Looper; while the provider is off it reports one with error code 12.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

import stubmap.Locator;
import stubmap.Places;

public class LocationManagerProxy {
	private static final int ERROR_PROVIDER_OFF = 12;
	private final Context context;
	private final Map<AMapLocationListener, Locator> locators = new HashMap<AMapLocationListener, Locator>();

	private LocationManagerProxy(Context context) {
		this.context = context;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Locator locator = new Locator(context, LocationProviderProxy.AMapNetwork.equals(provider) ? LocationManager.NETWORK_PROVIDER
				: provider, true, new Locator.Fix() {
			@Override
			public void onFix(Location location, Address address) {
				listener.onLocationChanged(new AMapLocation(location, address != null ? Places.format(address) : "",
						address != null ? address.getLocality() : null, 0));
			}

			@Override
			public void onProviderOff() {
				listener.onLocationChanged(new AMapLocation(new Location(provider), "", null, ERROR_PROVIDER_OFF));
			}
		});
		locators.put(listener, locator);
		locator.start(minTime, minDistance);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Locator locator = locators.remove(listener);
		if (locator != null) {
			locator.stop();
		}
	}

	public void destroy() {
		for (Locator locator : locators.values()) {
			locator.stop();
		}
		locators.clear();
	}
}
