/*
 * Stand-in for AMap's geocoding (by name) result (the AMap search SDK can't be had here; see README,
 * "Stand-ins in stubs/"): named by OnGeocodeSearchListener, never given by the stand-in.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
