/*
 * Stand-in for Baidu's location listener (the Baidu location SDK can't be had here; see README,
 * "Stand-ins in stubs/").
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
