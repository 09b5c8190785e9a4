/*
 * Stand-in for the maker's LAN device SDK IppPlatform (vendor jar, not served by any registry).
 * It keeps the platform address settings and lists the units "on the LAN". The units are seeded
 * once per process from a JSON file named by the JVM system property "acsmart.lan.units"
 * (default stubs/data/lan_units.json, relative to the working directory; no file = no units):
 * {"units":[{"uuid":..., "deviceId":..., "devicetype":..., "softwareVersion":..., "acType":...,
 * "state":{...}}, ...]}. The same unit objects are returned on every call, so settings survive.
 */
package com.syvovio.ippctrl;

import android.util.Log;

import com.syvovio.ippmodel.IppAirConditionner;
import com.syvovio.ippmodel.IppDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class IppPlatform {

	private static final String TAG = "IppPlatform";
	private static final String UNITS_PROPERTY = "acsmart.lan.units";
	private static final String DEFAULT_UNITS_FILE = "stubs/data/lan_units.json";

	private static String platformIp;
	private static String checkIp;
	private static String charset;
	private static List<IppDevice> units;

	public IppPlatform() {
	}

	/** Sets the platform address, the address used to check it and the text charset. */
	public boolean setPlatformIP(String ip, String checkIp, String charset) {
		if (ip == null || ip.length() == 0) {
			return false;
		}
		synchronized (IppPlatform.class) {
			IppPlatform.platformIp = ip;
			IppPlatform.checkIp = checkIp;
			IppPlatform.charset = charset == null ? "utf-8" : charset;
		}
		return true;
	}

	/** The units on the LAN (each an IppAirConditionner); a new list of the same units each call. */
	public static synchronized List<IppDevice> getDeviceList() {
		if (units == null) {
			units = load();
		}
		return new ArrayList<IppDevice>(units);
	}

	/** Forgets the units' state and reads the units file again. */
	public static synchronized void reload() {
		units = load();
	}

	private static List<IppDevice> load() {
		List<IppDevice> list = new ArrayList<IppDevice>();
		String path = System.getProperty(UNITS_PROPERTY, DEFAULT_UNITS_FILE);
		File file = new File(path);
		if (!file.isFile()) {
			Log.i(TAG, "no LAN units file " + file.getAbsolutePath());
			return list;
		}
		try {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			Object root = new JSONTokener(text).nextValue();
			JSONArray array = root instanceof JSONObject ? ((JSONObject) root).optJSONArray("units")
					: root instanceof JSONArray ? (JSONArray) root : null;
			if (array == null) {
				Log.w(TAG, "no \"units\" array in " + path);
				return list;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject unit = array.optJSONObject(i);
				if (unit == null || unit.optString("uuid", "").length() == 0) {
					Log.w(TAG, "unit " + i + " has no uuid, skipped");
					continue;
				}
				list.add(new IppAirConditionner(unit));
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot read " + path + ": " + e);
		} catch (JSONException e) {
			Log.w(TAG, "bad JSON in " + path + ": " + e);
		}
		Log.i(TAG, list.size() + " LAN units from " + path);
		return list;
	}
}
