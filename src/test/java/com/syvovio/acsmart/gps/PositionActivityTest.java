/*
 * Checks the position screen. The first locate stores the fix locally as microdegrees and uploads
 * it to the cloud, and later openings show the position the cloud returns rather than the local
 * copy. open drives the device-list button, waits for the map and reads its point through
 * reflection.
 */
package com.syvovio.acsmart.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.LocationData;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.page1.pbqc.RemoteLogin;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Hosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** 定位界面:首次定位并上传家的位置,之后显示云端返回的上次位置。 */
@RunWith(RobolectricTestRunner.class)
public class PositionActivityTest {

	/**
	 * The test sets this property with its fix, and clearFix removes it afterwards.
	 */
	private static final String FIX = "acsmart.gps.fix";

	@After
	public void clearFix() {
		System.clearProperty(FIX);
	}

	/** 从设备列表打开定位界面,等地图显示出位置,返回地图上的点。 */
	private static LocationData open(Activity devList) throws Exception {
		devList.findViewById(R.id.dev_list_position).performClick();
		Activity position = App.next(devList, 5000);
		View map = position.findViewById(R.id.bmapView);
		// The test waits for the map to become visible before reading the point, so it does not
		// read a value that is not yet set.
		assertTrue(App.waitUntil(() -> map.getVisibility() == View.VISIBLE, 5000));
		// mLocData is private, so reflection reads the point the map was given.
		Field shown = PositionActivity.class.getDeclaredField("mLocData");
		shown.setAccessible(true);
		return (LocationData) shown.get(position);
	}

	@Test
	public void locateUploadsHomeAndLastPositionComesFromTheCloud() throws Exception {
		Hosts.cloud();
		Activity devList = App.signIn(Robolectric.buildActivity(RemoteLogin.class).setup().get(), "zhangsan", "123456");
		AirApplication.getInstance().initEngineManager(devList);
		// Idling the main looper runs the work queued by initEngineManager before the first
		// opening.
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences location = devList.getSharedPreferences("location", 0);

		System.setProperty(FIX, "30.25,120.5");
		LocationData first = open(devList);
		assertEquals(30.25, first.latitude, 1e-9);
		assertEquals(120.5, first.longitude, 1e-9);
		// 30.25 and 120.5 degrees are kept as integers times 10^6, giving 30250000 and 120500000.
		assertEquals(30250000, location.getInt("lat", 0));
		assertEquals(120500000, location.getInt("lon", 0));
		// Only containment is checked: the user's cloud GPS record must include "1,30.25,120.5".
		assertTrue(ACDataEngine.mApp.getCabGPS(ACDataEngine.mUserID).contains("1,30.25,120.5"));

		// 本地另有位置时,"上次位置"显示云端的点
		location.edit().putInt("lat", 1000000).putInt("lon", 2000000).commit();
		LocationData last = open(devList);
		// The local values 1000000 and 2000000 would be 1.0 and 2.0 degrees. The shown point stays
		// 30.25,120.5, so the cloud's answer takes precedence.
		assertEquals(30.25, last.latitude, 1e-9);
		assertEquals(120.5, last.longitude, 1e-9);

		// 云端没有位置时答复 "0",无法解析,显示 0,0
		Hosts.cloud();
		LocationData none = open(devList);
		// A delta of 0 demands exactly zero.
		assertEquals(0, none.latitude, 0);
		assertEquals(0, none.longitude, 0);
	}
}
