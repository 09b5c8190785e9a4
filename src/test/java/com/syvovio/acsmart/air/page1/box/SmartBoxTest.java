package com.syvovio.acsmart.air.page1.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.HomePage;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.systemsetting.SmartBoxTimingActivity;
import com.syvovio.acsmart.air.widget.WindButton;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Hosts;
import com.syvovio.acsmart.start.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import kankan.wheel.widget.WheelView;
import stubs.cloud.CloudStandIn;
import stubs.device.AcUnitStandIn;

/** 远程控制智能盒(设备类型 6):首页的每个改动作为红外帧到达盒子,状态上传云端,再次选中时恢复。 */
@RunWith(RobolectricTestRunner.class)
public class SmartBoxTest {

	private static final String SN = "SBKC100000000000000014004";
	private CloudStandIn cloud;
	private AcUnitStandIn box;
	private Activity devList;
	private HomePage home;

	@Before
	public void setUp() throws Exception {
		cloud = Hosts.cloud();
		box = Hosts.xmpp().get(SN);
		Phone.wifi("HomeWiFi");
		devList = App.devList();
		// Position 3 is the fourth row; the assert below makes every test fail early unless that
		// row builds a type 6 device.
		home = App.pick(devList, 3);
		assertEquals(6, ACDataEngine.getSingleAc().getDeviceType());
	}

	/**
	 * Compares strings, so "27.0" and "27" differ; on timeout the message shows the field's
	 * current value.
	 */
	private void waitFor(String field, String value) throws InterruptedException {
		assertTrue(field + " should be " + value + " but is " + box.get(field),
				App.waitUntil(() -> value.equals(box.get(field)), 10000));
	}

	/** 盒子最后收到的红外帧。 */
	private String lastFrame() {
		List<String> got = box.received();
		// Parses the box's last received message as JSON and returns its "value"; with nothing
		// received, get(-1) throws.
		return JsonParser.parseString(got.get(got.size() - 1)).getAsJsonObject().get("value").getAsString();
	}

	private SmartBoxTimingActivity openTiming() throws Exception {
		assertEquals("定时", ((TextView) home.findViewById(R.id.camera_text)).getText().toString());
		// Opens the next activity and casts it, so a different screen fails with a
		// ClassCastException.
		home.findViewById(R.id.camera).performClick();
		return (SmartBoxTimingActivity) App.next(home, 5000);
	}

	@Test
	public void homePageChangesReachTheBoxAndTheCloud() throws Exception {
		BasicFunction f = HomePage.mBasicFunction;
		// Mode button 2 sets ac0x0503; power stays at 0 until the power button below is confirmed.
		f.mModeCheckButton[2].performClick();
		waitFor("ac0x0503", "1");
		assertEquals("0", box.get("ac0x0001"));
		home.findViewById(R.id.devonoff).performClick();
		// The power button asks first, and only the positive button sends the change.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("ac0x0001", "1");
		f.SetWheelSetNum(27);
		waitFor("ac0x0502", "27.0");
		// SetNum presets the speed and the click sends it, here 3 as ac0x0504.
		WindButton wind = f.mBasicAdapter.mFengSuWindButton;
		wind.SetNum(3);
		wind.performClick();
		waitFor("ac0x0504", "3");
		// Polls the cloud record because it is uploaded after the box receives the frame; a null
		// lastState keeps waiting instead of failing.
		assertTrue(App.waitUntil(() -> {
			JsonObject last = cloud.device(SN).getAsJsonObject("lastState");
			return last != null && last.get("temp").getAsFloat() == 27f && last.get("fanspeed").getAsInt() == 3
					&& last.get("mode").getAsInt() == 1 && last.get("power").getAsInt() == 1;
		}, 10000));
		assertTrue(openTiming() != null);
	}

	@Test
	public void pickingTheBoxAgainShowsItsLastSetPoint() throws Exception {
		HomePage.mBasicFunction.SetWheelSetNum(27);
		waitFor("ac0x0502", "27.0");
		// switch1 leads back to the device list after confirmation; picking row 3 again builds a
		// new HomePage, whose wheel must show the stored 27.
		home.findViewById(R.id.switch1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(App.waitUntil(home::isFinishing, 5000));
		home = App.pick(devList, 3);
		assertEquals(27f, HomePage.mBasicFunction.GetWheelSetNum(), 0f);
	}

	@Test
	public void fanTapsOnTheBoxGoRoundOneToFiveEachSendingAFrame() throws Exception {
		// Starts at 1, then taps five times: i = 0 gives 2, i = 3 gives 5, i = 4 wraps to 1; each
		// tap must add a frame, and OperConstanByte must hold the same speed.
		WindButton wind = HomePage.mBasicFunction.mBasicAdapter.mFengSuWindButton;
		wind.SetNum(1);
		for (int i = 0; i < 5; i++) {
			// Counted before the tap, so the wait below needs a frame sent by this tap.
			int frames = box.received().size();
			long t = SystemClock.uptimeMillis();
			// DOWN and UP at the same point 50 ms apart form a tap through the view's touch
			// handling rather than through performClick.
			wind.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			wind.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
			int expected = i < 4 ? i + 2 : 1;
			assertEquals(expected, wind.GetNum());
			assertTrue(App.waitUntil(() -> box.received().size() > frames, 10000));
			assertEquals(expected, OperConstanByte.getSpeed());
		}
	}

	@Test
	public void selectingTheBoxAgainRestoresTheLastFrame() throws Exception {
		BasicFunction f = HomePage.mBasicFunction;
		f.mModeCheckButton[3].performClick();
		f.SetWheelSetNum(25);
		WindButton wind = f.mBasicAdapter.mFengSuWindButton;
		wind.SetNum(1);
		wind.performClick();
		waitFor("ac0x0504", "1");
		String last = lastFrame();
		// initData resets the box status so its infrared orders differ from the last frame;
		// constructSingleAc(3) must then restore that exact frame.
		SmartBoxUtil.initData();
		assertNotEquals(last, ACDataEngine.sBoxStatus.getInfraredOrders());
		assertTrue(ACDataEngine.mApp.constructSingleAc(3));
		assertEquals(last, ACDataEngine.sBoxStatus.getInfraredOrders());
	}

	@Test
	public void delayTimerIsSentOnConfirm() throws Exception {
		SmartBoxTimingActivity timing = openTiming();
		timing.findViewById(R.id.timing_on).performClick();
		timing.findViewById(R.id.set_time_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(1);
		((WheelView) dialog.findViewById(R.id.minute)).setCurrentItem(30);
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("1:30 后执行", ((TextView) timing.findViewById(R.id.set_time)).getText().toString());
		// The timer stored by the dialog, as hour and two-digit minute, for example "1:30".
		String due = timing.getSharedPreferences("timer", 0).getString(SN + "poweron", "");

		timing.findViewById(R.id.settime_confirm).performClick();
		waitFor("ac0x050B", "1");
		// The box may report a zero-padded hour, so it is parsed as an int: "07:30" becomes
		// "7:30".
		String[] at = box.get("ac0x050C").split(":");
		assertEquals(due, Integer.parseInt(at[0]) + ":" + at[1]);
		// Only a timer was set, so power is still 0, and confirming closes the screen.
		assertEquals("0", box.get("ac0x0001"));
		assertTrue(timing.isFinishing());
	}
}
