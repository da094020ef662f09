/*
 * Stand-in for AMap's Marker (the AMap map SDK can't be had here; see README, "Stand-ins in stubs/"):
 * a point on the map.
 */
package com.amap.api.maps.model;

public class Marker {
	private LatLng position;

	public Marker(MarkerOptions options) {
		position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	/** Markers stand flat on the stand-in map. */
	public boolean isPerspective() {
		return false;
	}
}
