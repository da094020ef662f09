/*
 * Stand-in for AMap's BitmapDescriptor (the AMap map SDK can't be had here; see README, "Stand-ins in
 * stubs/"): a marker's icon, which the stand-in map does not draw.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
