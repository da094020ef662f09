/*
 * Stand-in for Baidu's BitmapDescriptor (the Baidu map SDK can't be had here; see README, "Stand-ins in
 * stubs/"): a marker's icon, which the stand-in map does not draw.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
