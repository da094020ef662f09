/*
 * Stand-in for AMap's provider names (the AMap location SDK can't be had here; see README, "Stand-ins in
 * stubs/"). AMapNetwork stands for the platform's network provider.
 */
package com.amap.api.location;

public class LocationProviderProxy {
	public static final String AMapNetwork = "lbs";
}
