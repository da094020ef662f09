/*
 * Stand-in for Baidu's MapStatusUpdate (the Baidu map SDK can't be had here; see README, "Stand-ins in
 * stubs/"): the status BaiduMap.setMapStatus applies.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
