package com.syvovio.acsmart.air.systemsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syvovio.acsmart.air.page1.pbqc.HomePage;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.widget.CheckButton;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Hosts;
import com.syvovio.acsmart.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.device.AcUnitStandIn;

/** 智能模式:显示空调报告的各模式状态,切换一个才下发它的指令。 */
@RunWith(RobolectricTestRunner.class)
public class SmartControlModeActivityTest {

	private static boolean working(ListAdapter adapter, int row) {
		// Reads the row map's "isworking" value; a missing key or a non-Boolean counts as not
		// working.
		return Boolean.TRUE.equals(((Map<?, ?>) adapter.getItem(row)).get("isworking"));
	}

	@Test
	public void showsTheUnitsModesAndSendsOnlyAChange() throws Exception {
		Hosts.cloud();
		AcUnitStandIn unit = Hosts.xmpp().get("ACQ1V35GW000000000011001");
		// 空调上:风随人动(0x050F)和光感(0x0520)开着 -> 标志 "100001" -> 第 2 行与第 6 行
		unit.apply(1295, "1");
		unit.apply(1312, "1");
		Phone.wifi("HomeWiFi");
		HomePage home = App.home(0);
		home.findViewById(R.id.home_smart_mode).performClick();
		SmartControlModeActivity smart = (SmartControlModeActivity) App.next(home, 5000);
		ListView list = (ListView) smart.findViewById(R.id.smartcontrolmodelist);
		ListAdapter adapter = list.getAdapter();
		assertTrue(App.waitUntil(() -> working(adapter, 2), 10000));
		assertTrue(working(adapter, 6));
		for (int row : new int[] { 0, 1, 3, 4, 5 }) {
			assertTrue(!working(adapter, row));
		}
		// Counted before the pause so any message caused by showing the list would change it.
		int sent = unit.received().size();
		App.waitUntil(() -> false, 300);
		assertEquals("showing the states sends nothing", sent, unit.received().size());

		// 打开"无人关机"(第 3 行)
		View row = adapter.getView(3, null, list);
		CheckButton switcher = (CheckButton) row.findViewById(R.id.smart_mode_switcher);
		// Set before the click so the click sends on, which the unit receives as ac0x0522 = 1.
		switcher.setCheckedStatus(true);
		switcher.performClick();
		assertTrue(App.waitUntil(() -> "1".equals(unit.get("ac0x0522")), 10000));
	}
}
