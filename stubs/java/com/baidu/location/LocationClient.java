/*
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry). The phone's
 * GPS is stood in for by the JVM system property "acsmart.gps.fix": "lat,lon" (one fix) or
 * "lat,lon;lat,lon;..." (a track, one point per scan span, staying on the last). Each point may
 * carry a third value, the accuracy radius in metres. After start() the first fix is delivered on
 * the main looper and repeated every scan span (span >= 1000 ms; otherwise once) until stop().
 * The property is read on each delivery; without it no fix is delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String FIX_PROPERTY = "acsmart.gps.fix";

	private static final String TAG = "LocationClient";
	private static final float DEFAULT_RADIUS = 20f;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	// Index of the next track point.
	private int trackIndex;
	private BDLocation lastFix;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation fix = nextFix();
			if (fix != null) {
				lastFix = fix;
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
			int span = option.getScanSpan();
			if (started && span >= 1000) {
				handler.postDelayed(this, span);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		trackIndex = 0;
		lastFix = null;
		Log.d(TAG, "start " + option);
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	/** Reads the stand-in GPS property and picks the point for this delivery. */
	private BDLocation nextFix() {
		String value = System.getProperty(FIX_PROPERTY);
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		String[] points = value.trim().split(";");
		int index = Math.min(trackIndex, points.length - 1);
		trackIndex++;
		String[] parts = points[index].trim().split(",");
		try {
			double lat = Double.parseDouble(parts[0].trim());
			double lon = Double.parseDouble(parts[1].trim());
			float radius = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : DEFAULT_RADIUS;
			float direction = lastFix == null ? 0f : bearing(lastFix.getLatitude(), lastFix.getLongitude(), lat, lon,
					lastFix.getDerect());
			return new BDLocation(lat, lon, radius, direction);
		} catch (RuntimeException e) {
			Log.w(TAG, "bad " + FIX_PROPERTY + " point: " + points[index]);
			return null;
		}
	}

	/** Heading from the previous fix; kept when the phone has not moved. */
	private static float bearing(double lat1, double lon1, double lat2, double lon2, float previous) {
		if (lat1 == lat2 && lon1 == lon2) {
			return previous;
		}
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dl = Math.toRadians(lon2 - lon1);
		double y = Math.sin(dl) * Math.cos(p2);
		double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
		double deg = Math.toDegrees(Math.atan2(y, x));
		return (float) ((deg + 360) % 360);
	}
}
