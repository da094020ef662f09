/*
 * Stand-in for Baidu's search result base (the Baidu search SDK can't be had here; see README, "Stand-ins
 * in stubs/"): error is NO_ERROR, RESULT_NOT_FOUND (the platform knows no address there) or
 * NETWORK_ERROR (the look-up failed).
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
	}
}
