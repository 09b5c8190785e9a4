/*
 * Stand-in for the Baidu map SDK's BMapManager (not served by any registry): the map engine. The
 * real engine signs the app in to the map service with a key; this stand-in has no service, so it
 * raises no key error: init() reports permission state 0 (ok) on the main looper.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BMapManager {

	private static final String TAG = "BMapManager";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKGeneralListener listener;

	private final Runnable signedIn = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onGetPermissionState(0);
			}
		}
	};

	public BMapManager(Context context) {
		this.context = context;
	}

	/** Starts the engine; the listener hears the sign-in result on the main looper. */
	public boolean init(String key, MKGeneralListener listener) {
		if (context == null) {
			return false;
		}
		this.listener = listener;
		Log.d(TAG, "init for " + context.getPackageName());
		handler.removeCallbacks(signedIn);
		handler.post(signedIn);
		return true;
	}

	public void destroy() {
		handler.removeCallbacks(signedIn);
		listener = null;
	}
}
