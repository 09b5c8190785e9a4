/*
 * Stand-in for the Baidu map SDK's MapView (not served by any registry). No map renderer is
 * rebuilt: this plain view paints a light background with a metre grid, the centre's "lat, lon"
 * and zoom, then its overlays (e.g. the location dot) placed around the centre by a flat
 * projection at the zoom's scale. Built-in zoom controls are a "+" and a "-" box.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapView extends View {

	private static final double METERS_PER_DEGREE = 111320.0;

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private boolean zoomControls;
	private boolean paused;
	private boolean destroyed;
	private final RectF zoomInRect = new RectF();
	private final RectF zoomOutRect = new RectF();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		setClickable(true);
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
		zoomControls = on;
		invalidate();
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Redraws the overlays after their data changed. */
	public void refresh() {
		invalidate();
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
		invalidate();
	}

	public void destroy() {
		destroyed = true;
		overlays.clear();
		invalidate();
	}

	float dp(float v) {
		return v * density;
	}

	/** Metres covered by one pixel at the current zoom and centre latitude. */
	float metersPerPixel() {
		double lat = Math.toRadians(centerLatitude());
		return (float) (156543.034 * Math.cos(lat) / Math.pow(2, controller.getZoom()) / density);
	}

	/** View position of a point given in degrees. */
	PointF toPixels(double latitude, double longitude) {
		double clat = centerLatitude();
		double clon = centerLongitude();
		double mpp = metersPerPixel();
		double dx = (longitude - clon) * METERS_PER_DEGREE * Math.cos(Math.toRadians(clat)) / mpp;
		double dy = (latitude - clat) * METERS_PER_DEGREE / mpp;
		return new PointF((float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 - dy));
	}

	private double centerLatitude() {
		GeoPoint c = controller.getCenter();
		if (c != null) {
			return c.getLatitudeE6() / 1E6;
		}
		LocationData d = firstLocation();
		return d == null ? 0 : d.latitude;
	}

	private double centerLongitude() {
		GeoPoint c = controller.getCenter();
		if (c != null) {
			return c.getLongitudeE6() / 1E6;
		}
		LocationData d = firstLocation();
		return d == null ? 0 : d.longitude;
	}

	private LocationData firstLocation() {
		for (Overlay o : overlays) {
			if (o instanceof MyLocationOverlay && ((MyLocationOverlay) o).getShownData() != null) {
				return ((MyLocationOverlay) o).getShownData();
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		canvas.drawColor(Color.rgb(0xEE, 0xF1, 0xE6));
		if (destroyed) {
			return;
		}
		// Grid: one line each 100 m-ish step that is at least 40 dp apart.
		float mpp = metersPerPixel();
		float step = 100;
		while (step / mpp < dp(40)) {
			step *= 2;
		}
		float px = step / mpp;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.rgb(0xD2, 0xD8, 0xC8));
		for (float x = w / 2f % px; x < w; x += px) {
			canvas.drawLine(x, 0, x, h, paint);
		}
		for (float y = h / 2f % px; y < h; y += px) {
			canvas.drawLine(0, y, w, y, paint);
		}
		for (Overlay o : overlays) {
			o.draw(canvas, this);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(0x33, 0x33, 0x33));
		paint.setTextSize(dp(12));
		canvas.drawText(String.format(Locale.US, "%.6f, %.6f  z%d  %dm", centerLatitude(), centerLongitude(),
				controller.getZoom(), (int) step), dp(6), dp(16), paint);
		if (zoomControls) {
			placeZoomButtons();
			drawButton(canvas, zoomInRect, "+");
			drawButton(canvas, zoomOutRect, "-");
		}
	}

	/** The "+" and "-" boxes at the bottom right. */
	private void placeZoomButtons() {
		int w = getWidth();
		int h = getHeight();
		float s = dp(32);
		zoomInRect.set(w - s - dp(8), h - 2 * s - dp(12), w - dp(8), h - s - dp(12));
		zoomOutRect.set(w - s - dp(8), h - s - dp(8), w - dp(8), h - dp(8));
	}

	private void drawButton(Canvas canvas, RectF r, String label) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRect(r, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		canvas.drawRect(r, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTextSize(dp(20));
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(label, r.centerX(), r.centerY() + dp(7), paint);
		paint.setTextAlign(Paint.Align.LEFT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (destroyed || paused) {
			return false;
		}
		// Only the finger lifting is acted on, so this stub cannot be dragged or pinched, unlike
		// the Baidu map, which pans and zooms by gesture. A tap first goes to the zoom boxes. If
		// it misses them and the controller has click enabled, it goes to the overlays from the
		// last-added down, and the first one that takes it stops the search.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			placeZoomButtons();
			if (zoomControls && zoomInRect.contains(x, y)) {
				controller.setZoom(controller.getZoom() + 1);
				return true;
			}
			if (zoomControls && zoomOutRect.contains(x, y)) {
				controller.setZoom(controller.getZoom() - 1);
				return true;
			}
			if (controller.isClickEnabled()) {
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).onTap(x, y, this)) {
						invalidate();
						return true;
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
