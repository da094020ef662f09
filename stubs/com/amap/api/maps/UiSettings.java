/*
 * Stand-in for AMap's UiSettings (the AMap map SDK can't be had here; see README, "Stand-ins in stubs/").
 * The stand-in map draws no controls and takes no pinch, so only the scroll flag does anything: off, a
 * drag leaves the camera where it is.
 */
package com.amap.api.maps;

public class UiSettings {
	boolean scrollGestures = true;

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
	}
}
