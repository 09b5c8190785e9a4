package com.syvovio.acsmart.air.page1.pbqc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.acsmart.air.widget.CheckButton;
import com.syvovio.acsmart.air.widget.WindButton;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Hosts;
import com.syvovio.acsmart.start.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.device.AcUnitStandIn;

/** 远程控制一台空调:XMPP 指令到空调替身,状态回到首页。 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	private static final String SN = "ACQ1V35GW000000000011001";
	private AcUnitStandIn unit;
	private HomePage home;

	@Before
	public void setUp() throws Exception {
		Hosts.cloud();
		Map<String, AcUnitStandIn> units = Hosts.xmpp();
		unit = units.get(SN);
		Phone.wifi("HomeWiFi");
		home = App.home(0);
		assertTrue(state().startsWith("运行中"));
	}

	private String state() {
		return ((TextView) home.findViewById(R.id.home_state_text)).getText().toString();
	}

	private void waitFor(String field, String value) throws InterruptedException {
		assertTrue(field + " should be " + value + " but is " + unit.get(field),
				App.waitUntil(() -> value.equals(unit.get(field)) && value.equals(statusOf(field)), 10000));
	}

	/**
	 * Reads the public String field of that name by reflection; a missing or inaccessible field
	 * ends in a RuntimeException that wraps the cause.
	 */
	private static String statusOf(String field) {
		try {
			return (String) ACDataEngine.mStatus.getClass().getField(field).get(ACDataEngine.mStatus);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void confirm(boolean ok) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void homePageShowsTheUnitsState() throws Exception {
		assertEquals("ACQ1V35GW000000000011001", ACDataEngine.getSingleAc().sn);
		assertEquals("客厅空调", ((TextView) home.findViewById(R.id.textViewdevName)).getText().toString());
		assertTrue(state().contains("制冷"));
		assertEquals(26f, HomePage.mBasicFunction.GetWheelSetNum(), 0);
		assertTrue(HomePage.mBasicFunction.mModeCheckButton[1].getCheckedStatus());
		assertEquals(2, HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton.GetNum());
		assertFalse(HomePage.mBasicFunction.mBasicAdapter.mRenGongShuiMianButton.getCheckedStatus());
		assertEquals(View.GONE, home.findViewById(R.id.view_disable_image).getVisibility());
	}

	@Test
	public void titleBarPowerButtonTurnsTheUnitOffAndOn() throws Exception {
		View onoff = home.findViewById(R.id.devonoff);
		int before = unit.received().size();
		onoff.performClick();
		confirm(false);
		// A condition that is never true makes this a plain 500 ms wait, giving a cancelled
		// command time to show up before the count proves none was sent.
		App.waitUntil(() -> false, 500);
		assertEquals(before, unit.received().size());

		onoff.performClick();
		confirm(true);
		waitFor("ac0x0001", "0");
		// Off shows the disabling overlay and sets the list entry's poitment to the off text; on
		// hides it and restores the working text.
		assertEquals(View.VISIBLE, home.findViewById(R.id.view_disable_image).getVisibility());
		String appointment = AirApplication.getInstance().getDevList().get(0).poitment;
		assertEquals(home.getString(R.string.gps_arr_unwork), appointment);

		onoff.performClick();
		confirm(true);
		waitFor("ac0x0001", "1");
		assertEquals(View.GONE, home.findViewById(R.id.view_disable_image).getVisibility());
		assertEquals(home.getString(R.string.gps_arr_working), AirApplication.getInstance().getDevList().get(0).poitment);
	}

	@Test
	public void settingsReachTheUnitAndComeBack() throws Exception {
		BasicFunction f = HomePage.mBasicFunction;
		f.SetWheelSetNum(27);
		waitFor("ac0x0502", "27.0");
		// 35 is asked for, but the unit reports 32.0 and the wheel settles at 32, so this path
		// caps the set point at 32.
		f.SetWheelSetNum(35);
		waitFor("ac0x0502", "32.0");
		assertTrue(App.waitUntil(() -> f.GetWheelSetNum() == 32f, 5000));

		f.mModeCheckButton[2].performClick();
		waitFor("ac0x0503", "1");
		assertTrue(App.waitUntil(() -> state().contains("制热"), 5000));
		f.mModeCheckButton[0].performClick();
		waitFor("ac0x0501", "1");
		// Smart mode 2 set directly on the single-AC object is sent as ac0x0515, while heating
		// stays at 1.
		ACDataEngine.getSingleAc().setSmartMode((byte) 2);
		assertTrue(App.waitUntil(() -> "2".equals(unit.get("ac0x0515")), 10000));
		assertEquals("1", unit.get("ac0x0503"));

		WindButton wind = f.mBasicAdapter.mFengSuWindButton;
		// Speeds 1 to 6 are each sent and echoed back through the status.
		for (int speed = 1; speed <= 6; speed++) {
			wind.SetNum(speed);
			wind.performClick();
			waitFor("ac0x0504", String.valueOf(speed));
		}

		CheckButton sleep = f.mBasicAdapter.mRenGongShuiMianButton;
		// The checked state is set before the click so the click sends it; sleep, vertical, heat
		// and horizontal each map to their own field.
		sleep.setCheckedStatus(true);
		sleep.performClick();
		waitFor("ac0x0508", "1");
		CheckButton vertical = f.mBasicAdapter.mVerticalButton;
		vertical.setCheckedStatus(true);
		vertical.performClick();
		waitFor("ac0x0506", "1");
		CheckButton heat = f.mBasicAdapter.mDianJiaReButton;
		heat.setCheckedStatus(true);
		heat.performClick();
		waitFor("ac0x0509", "1");
		CheckButton horizontal = f.mBasicAdapter.mShuiPingFengXiangButton;
		horizontal.setCheckedStatus(true);
		horizontal.performClick();
		waitFor("ac0x0505", "1");
		// Turning horizontal off sends 0, and the button must still be unchecked after the status
		// comes back.
		horizontal.setCheckedStatus(false);
		horizontal.performClick();
		waitFor("ac0x0505", "0");
		assertTrue(App.waitUntil(() -> !horizontal.getCheckedStatus(), 5000));
	}

	@Test
	public void switchButtonLeavesForTheDeviceList() throws Exception {
		home.findViewById(R.id.switch1).performClick();
		confirm(true);
		assertTrue(App.waitUntil(home::isFinishing, 2000));
	}

	@Test
	public void systemTimingScreenOpensWithItsTitleBar() throws Exception {
		home.findViewById(R.id.home_system_timing).performClick();
		android.app.Activity system = App.next(home, 5000);
		assertTrue(system instanceof com.syvovio.acsmart.air.systemsetting.SystemTimingActivity);
		assertTrue(system.findViewById(R.id.voice) != null);
		// Screens.save writes an image of the decor view under the given name; the test only needs
		// the file to exist.
		assertTrue(com.syvovio.acsmart.start.Screens.save(system.getWindow().getDecorView(), "system-timing").exists());
	}

	@Test
	public void unitMessagesReachTheRegisteredObserver() throws Exception {
		final List<String> bodies = new ArrayList<>();
		XmppControl.observer = new XMPPObserver() {
			public void processMessage(String from, String body) {
				bodies.add(body);
			}
			public void updateStatus(String from, boolean isOffline) {
			}
			public void entriesAdded() {
			}
			public void entriesDeleted() {
			}
			public void entriesUpdated() {
			}
			public void presenceChanged() {
			}
			public void updateFriend() {
			}
			public void updateConflict(boolean isConflict) {
			}
		};
		try {
			// Asks for the unit's status; the observer's first body must carry the ac0x0558 key.
			XmppControl.getMulityStatusDeviceChat(SN, "zhangsan");
			assertTrue(App.waitUntil(() -> !bodies.isEmpty(), 10000));
			assertTrue(bodies.get(0).contains("\"ac0x0558\""));
		} finally {
			XmppControl.observer = null;
		}
	}
}
