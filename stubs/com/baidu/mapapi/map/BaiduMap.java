/*
 * Stand-in for Baidu's map controller (the Baidu map SDK can't be had here; see README, "Stand-ins in
 * stubs/"). Keeps the markers and the status (centre and zoom) of its MapView. setMapStatus applies a
 * status at once and reports nothing; a drag on the view reports, on the main Looper,
 * onMapStatusChangeStart with the status before it, onMapStatusChange for each move and
 * onMapStatusChangeFinish when the finger lifts.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import stubmap.Places;

public class BaiduMap {
	private final MapView view;
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/** The stand-in draws no my-location layer. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void addOverlay(MarkerOptions marker) {
		markers.add(marker);
	}

	public void clear() {
		markers.clear();
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public MapStatus getMapStatus() {
		return new MapStatus(new LatLng(view.getLatitude(), view.getLongitude()), view.getZoom());
	}

	public void setMapStatus(MapStatusUpdate update) {
		view.moveTo(update.status.target.latitude, update.status.target.longitude, update.status.zoom);
	}

	public Projection getProjection() {
		return new Projection(view);
	}

	/** stage 0: a drag starts, 1: it moved the map, 2: it is over. */
	void statusChanging(final int stage) {
		final MapStatus status = getMapStatus();
		Places.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener == null) {
					return;
				} else if (stage == 0) {
					statusListener.onMapStatusChangeStart(status);
				} else if (stage == 1) {
					statusListener.onMapStatusChange(status);
				} else {
					statusListener.onMapStatusChangeFinish(status);
				}
			}
		});
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}
}
