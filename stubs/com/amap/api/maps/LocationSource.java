/*
 * Stand-in for AMap's LocationSource (the AMap map SDK can't be had here; see README, "Stand-ins in
 * stubs/"): what feeds the map's my-location layer. The map activates it while my-location is enabled
 * and the map is shown, and deactivates it otherwise.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
