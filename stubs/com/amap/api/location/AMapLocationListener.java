/*
 * Stand-in for AMap's location listener (the AMap location SDK can't be had here; see README, "Stand-ins
 * in stubs/"). LocationManagerProxy reports to onLocationChanged(AMapLocation).
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
