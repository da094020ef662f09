/*
 * Copies the latitude and longitude of an AMap search point into a map LatLng, field for field,
 * with no coordinate conversion.
 */
package com.solnelix.runningmall.helper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {

	/** 搜索结果的坐标转为地图的坐标 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}
}
