/*
 * Checks how ControlSingleAc reads and caches a LAN unit's data in the LocalDataManage
 * SharedPreferences store. The first test seeds stale values, runs the full read and expects fresh
 * values, then does a single-status read. The second test turns on adapter mode and feeds reported
 * codes through updateIppReportData. Both tests reload IppPlatform first and take the unit at
 * index 1 of its device list.
 */
package com.syvovio.acsmart.air.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.ippctrl.IppPlatform;
import com.syvovio.ippmodel.IppAirConditionner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 本地缓存:全读先清空再填入各 getter 读的键;逐项读不动 sn。 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataManageTest {

	@Test
	public void queriesFillTheKeysTheGettersRead() {
		Context ctx = RuntimeEnvironment.getApplication();
		IppPlatform.reload();
		IppAirConditionner unit = (IppAirConditionner) IppPlatform.getDeviceList().get(1);
		ControlSingleAc ac = new ControlSingleAc(0, 1, unit);
		ac.devicetype = unit.getDeviceType();
		ac.setContext(ctx);
		ACDataEngine.mControlSingleAc = ac;
		LocalDataManage manage = new LocalDataManage(ctx);
		// Stale values are written before the full read. Reading 0 afterwards shows that the full
		// read cleared the store instead of keeping the old keys.
		manage.save("lowNoise", 1);
		manage.save("leftHourFilter", 999);

		assertTrue(ac.queryAllInfo());
		assertEquals(0, ac.getLowNoise());
		assertEquals(0, ac.getRemainDays());
		assertEquals(0, ac.getPower());
		assertEquals(2, ac.getMode());
		assertEquals(26.0, ac.getTemperature(), 0);
		assertEquals(31.5, ac.getTemperatureOutdoor(), 0);
		assertEquals(55f, ac.getHumidityIndoor(), 0);
		assertEquals(2, ac.getAirQuality());

		ac.querySingleStatus(ctx, 1, false);
		// The single-status read fills the remaining days that the full read left at 0. The sn and
		// deciceId keys keep the values the full read wrote.
		assertEquals(120, ac.getRemainDays());
		SharedPreferences store = ctx.getSharedPreferences("LocalDataManage", Context.MODE_PRIVATE);
		assertEquals("ACLAN0000000000000000002", store.getString("sn", null));
		assertEquals(2, store.getInt("deciceId", 0));
	}

	@Test
	public void reportsAndTheFullReadFillWhatTheGettersRead() {
		Context ctx = RuntimeEnvironment.getApplication();
		IppPlatform.reload();
		IppAirConditionner unit = (IppAirConditionner) IppPlatform.getDeviceList().get(1);
		// The adapter mode set on the unit is what getAcselfAdapterStatus reports after the full
		// read.
		unit.setAdapterMode(1);
		ControlSingleAc ac = new ControlSingleAc(0, 1, unit);
		ac.setContext(ctx);
		assertTrue(ac.queryAllInfo());
		assertEquals(1, ac.getAcselfAdapterStatus());
		// 1310 是滤网复位, 不是低噪; 低噪报 1338
		ac.updateIppReportData(ctx, 1310, 1);
		assertEquals(0, ac.getLowNoise());
		ac.updateIppReportData(ctx, 1338, 1);
		assertEquals(1, ac.getLowNoise());
	}
}
