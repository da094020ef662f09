/*
 * Stand-in for Baidu's geocoding (by name) result (the Baidu search SDK can't be had here; see README,
 * "Stand-ins in stubs/"): named by OnGetGeoCoderResultListener, never given by the stand-in.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
