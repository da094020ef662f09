/*
 * Stand-in for AMap's BitmapDescriptorFactory (the AMap map SDK can't be had here; see README, "Stand-ins
 * in stubs/"). The stand-in map draws no icons.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor();
	}
}
