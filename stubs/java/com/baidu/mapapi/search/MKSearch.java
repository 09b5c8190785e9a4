/*
 * Stand-in for the Baidu map SDK's MKSearch (not served by any registry). The real reverse
 * geocoder is a server; this stand-in answers from a small built-in table of Chinese city
 * centres: the nearest one within 100 km, else iError 100 and a null result, on the main looper.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	/** Error code for "no address found for this point". */
	private static final int ERROR_NOT_FOUND = 100;

	private static final double MAX_DISTANCE = 100000.0;

	private static final String[] CITY_NAMES = { "北京市", "上海市", "天津市", "重庆市", "广州市", "深圳市", "成都市", "杭州市",
			"武汉市", "南京市", "西安市", "长沙市", "郑州市", "沈阳市", "哈尔滨市", "昆明市" };
	// Centres in microdegrees, in the order of CITY_NAMES.
	private static final int[][] CITY_CENTRES = { { 39904200, 116407400 }, { 31230400, 121473700 },
			{ 39343400, 117361600 }, { 29563000, 106551600 }, { 23129100, 113264400 }, { 22543100, 114057900 },
			{ 30572800, 104066800 }, { 30274100, 120155100 }, { 30592800, 114305500 }, { 32060300, 118796900 },
			{ 34341600, 108939800 }, { 28228200, 112938800 }, { 34746600, 113625300 }, { 41805700, 123431500 },
			{ 45803800, 126534900 }, { 24880100, 102832900 } };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BMapManager manager;
	private MKSearchListener listener;

	public MKSearch() {
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		if (manager == null || listener == null) {
			return false;
		}
		this.manager = manager;
		this.listener = listener;
		return true;
	}

	/** Asks for the address of the point; returns 0 when the request is sent, -1 otherwise. */
	public int reverseGeocode(final GeoPoint point) {
		if (manager == null || listener == null || point == null) {
			return -1;
		}
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				String city = nearestCity(point);
				if (city == null) {
					l.onGetAddrResult(null, ERROR_NOT_FOUND);
					return;
				}
				MKAddrInfo info = new MKAddrInfo();
				info.geoPt = point;
				info.addressComponents = new MKGeocoderAddressComponent();
				info.addressComponents.city = city;
				l.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	private static String nearestCity(GeoPoint point) {
		String best = null;
		double bestDistance = MAX_DISTANCE;
		for (int i = 0; i < CITY_NAMES.length; i++) {
			double d = DistanceUtil.getDistance(point, new GeoPoint(CITY_CENTRES[i][0], CITY_CENTRES[i][1]));
			if (d <= bestDistance) {
				bestDistance = d;
				best = CITY_NAMES[i];
			}
		}
		return best;
	}
}
