/*
 * Stand-in for AMap's map controller (the AMap map SDK can't be had here; see README, "Stand-ins in
 * stubs/"). Keeps the markers and the camera of its MapView. Camera moves are reported on the main
 * Looper: animateCamera moves the camera at once, then posts the callback's onFinish followed by
 * OnCameraChangeListener.onCameraChange and onCameraChangeFinish; a drag on the view reports
 * onCameraChange for each move and onCameraChangeFinish when the finger lifts.
 * setMyLocationEnabled(true) activates the LocationSource; a location it reports centres the map.
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import stubmap.Places;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;
	private final MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private OnCameraChangeListener cameraListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),
					view.getZoom()));
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(new LatLng(view.getLatitude(), view.getLongitude()), view.getZoom());
	}

	public void animateCamera(CameraUpdate update) {
		animateCamera(update, null);
	}

	public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
		view.moveTo(update.target.latitude, update.target.longitude, update.zoom);
		final CameraPosition position = getCameraPosition();
		Places.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onFinish();
				}
				if (cameraListener != null) {
					cameraListener.onCameraChange(position);
					cameraListener.onCameraChangeFinish(position);
				}
			}
		});
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	public Projection getProjection() {
		return new Projection(view);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled) {
			myLocationEnabled = true;
			showMyLocation(true);
		} else {
			showMyLocation(false);
			myLocationEnabled = false;
		}
	}

	/** The stand-in knows one type, the one the app sets (LOCATION_TYPE_LOCATE): a location centres the map. */
	public void setMyLocationType(int type) {
	}

	void showMyLocation(boolean shown) {
		if (locationSource != null && myLocationEnabled) {
			if (shown) {
				locationSource.activate(myLocationListener);
			} else {
				locationSource.deactivate();
			}
		}
	}

	void cameraMoved(final boolean finished) {
		final CameraPosition position = getCameraPosition();
		Places.post(new Runnable() {
			@Override
			public void run() {
				if (cameraListener == null) {
					return;
				} else if (finished) {
					cameraListener.onCameraChangeFinish(position);
				} else {
					cameraListener.onCameraChange(position);
				}
			}
		});
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}
}
