/*
 * Thin wrappers over android.util.Log at debug, error and info levels, each with and without an
 * explicit tag.
 */
package com.syvovio.acsmart.air.util;

import android.util.Log;

/**
 * 日志工具, 包装 android.util.Log; 不带tag的方法使用默认tag "AirLog".
 */
public class UtilLog {

	public static final String TAG = "AirLog";

	public static void d(String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
