/*
 * Stand-in for the Baidu map SDK's Overlay (not served by any registry): a layer that a MapView
 * draws over its background, in the order of MapView.getOverlays().
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

	/** Draws this layer onto the map view's canvas. */
	protected abstract void draw(Canvas canvas, MapView mapView);

	/** A tap at view position (x, y); true when this layer consumed it. */
	protected abstract boolean onTap(float x, float y, MapView mapView);
}
