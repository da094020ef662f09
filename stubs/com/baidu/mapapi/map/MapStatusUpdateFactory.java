/*
 * Stand-in for Baidu's MapStatusUpdateFactory (the Baidu map SDK can't be had here; see README,
 * "Stand-ins in stubs/").
 */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
