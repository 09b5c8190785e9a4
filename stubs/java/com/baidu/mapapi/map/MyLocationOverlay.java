/*
 * Stand-in for the Baidu map SDK's MyLocationOverlay (not served by any registry): draws the
 * LocationData it was given as a dot with its accuracy circle, a heading mark when the compass is
 * enabled, and a "lat, lon" label. A tap on the dot goes to dispatchTap(), which by default shows
 * or hides the label.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.Locale;

public class MyLocationOverlay extends Overlay {

	private final MapView mapView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LocationData data;
	private boolean compass;
	private boolean labelShown = true;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	/** Takes a copy of the position; call again (and MapView.refresh) after it changes. */
	public void setData(LocationData locData) {
		if (locData == null) {
			data = null;
			return;
		}
		LocationData copy = new LocationData();
		copy.latitude = locData.latitude;
		copy.longitude = locData.longitude;
		copy.accuracy = locData.accuracy;
		copy.direction = locData.direction;
		data = copy;
	}

	public void enableCompass() {
		compass = true;
		mapView.invalidate();
	}

	LocationData getShownData() {
		return data;
	}

	/** Tap on the location dot; returns true when handled. */
	protected boolean dispatchTap() {
		labelShown = !labelShown;
		return true;
	}

	@Override
	protected boolean onTap(float x, float y, MapView view) {
		if (data == null) {
			return false;
		}
		PointF p = view.toPixels(data.latitude, data.longitude);
		float dx = x - p.x;
		float dy = y - p.y;
		float r = view.dp(24);
		return dx * dx + dy * dy <= r * r && dispatchTap();
	}

	@Override
	protected void draw(Canvas canvas, MapView view) {
		if (data == null) {
			return;
		}
		PointF p = view.toPixels(data.latitude, data.longitude);
		if (data.accuracy > 0) {
			float r = data.accuracy / view.metersPerPixel();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.argb(0x40, 0x1E, 0x78, 0xDC));
			canvas.drawCircle(p.x, p.y, r, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(p.x, p.y, view.dp(7), paint);
		paint.setColor(Color.rgb(0x1E, 0x78, 0xDC));
		canvas.drawCircle(p.x, p.y, view.dp(5), paint);
		if (compass) {
			// Heading mark from the dot's edge outwards.
			double a = Math.toRadians(data.direction);
			float from = view.dp(7);
			float to = view.dp(22);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(view.dp(2));
			paint.setColor(Color.rgb(0xD0, 0x30, 0x30));
			canvas.drawLine((float) (p.x + from * Math.sin(a)), (float) (p.y - from * Math.cos(a)),
					(float) (p.x + to * Math.sin(a)), (float) (p.y - to * Math.cos(a)), paint);
		}
		if (labelShown) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(0x20, 0x20, 0x20));
			paint.setTextSize(view.dp(12));
			canvas.drawText(String.format(Locale.US, "%.6f, %.6f", data.latitude, data.longitude), p.x + view.dp(10),
					p.y + view.dp(22), paint);
		}
	}
}
