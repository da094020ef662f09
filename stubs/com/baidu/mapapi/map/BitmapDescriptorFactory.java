/*
 * Stand-in for Baidu's BitmapDescriptorFactory (the Baidu map SDK can't be had here; see README,
 * "Stand-ins in stubs/"). The stand-in map draws no icons.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	/**
	 * Ignores resourceId, unlike Baidu's factory, which loads that image as the icon.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
