/*
 * Stand-in for the Baidu map SDK's MapController (not served by any registry): keeps the map's
 * centre and zoom level and redraws its MapView when they change.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 19;

	private final MapView mapView;
	private int zoom = 12;
	private boolean clickEnabled;
	private GeoPoint center;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		mapView.invalidate();
	}

	public void enableClick(boolean enable) {
		clickEnabled = enable;
	}

	/** Moves the map centre to the point. */
	public void animateTo(GeoPoint point) {
		if (point != null) {
			center = point;
			mapView.invalidate();
		}
	}

	int getZoom() {
		return zoom;
	}

	boolean isClickEnabled() {
		return clickEnabled;
	}

	GeoPoint getCenter() {
		return center;
	}
}
