/*
 * Runs the arrival-appointment flow against the cloud and unit hosts from Hosts. setUp signs in
 * and stores a home position, book opens the appointment screen from a device-list row, and
 * startedService builds MyService from the intent that screen started. Position fixes come from a
 * system property, main-looper time is advanced by idle, and turn-on orders are counted from the
 * messages each unit received. The tests cover turning on at arrival, a service stopped early, a
 * long XMPP outage, a booking added while a reminder runs, the countdown, the distance display and
 * the spoken reminder.
 */
package com.syvovio.acsmart.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.speech.SynthesizerPlayer;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.page1.pbqc.DevList;
import com.syvovio.acsmart.air.page1.pbqc.DevListAdapter;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.page1.pbqc.RemoteLogin;
import com.syvovio.acsmart.air.util.XmppConnection;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Hosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import stubs.device.AcUnitStandIn;

/** 预约界面:到家开机、倒计时开机、到家提醒和距家距离,经 XMPP 到空调替身。 */
@RunWith(RobolectricTestRunner.class)
// MyService 等待重连的两分钟按 Robolectric 的时钟计
@Config(instrumentedPackages = "com.syvovio.acsmart.gps")
public class ArrivalTest {

	private static final String SN1 = "ACQ1V35GW000000000011001";
	private static final String SN2 = "ACQ1V72LW000000000012002";
	/**
	 * Each test writes its scripted fixes to this property, and clearFix removes them afterwards.
	 */
	private static final String FIX = "acsmart.gps.fix";

	private Map<String, AcUnitStandIn> units;
	private Activity devList;
	private Application app;

	@Before
	public void setUp() throws Exception {
		Hosts.cloud();
		units = Hosts.xmpp();
		devList = App.signIn(Robolectric.buildActivity(RemoteLogin.class).setup().get(), "zhangsan", "123456");
		// Booking sends over XMPP, so setUp waits until the connection is authenticated.
		assertTrue(App.waitUntil(() -> XmppConnection.getInstance().getConnection().isAuthenticated(), 10000));
		// The home position below is stored as integer microdegrees, so 30.0 becomes 30000000.
		app = devList.getApplication();
		// 家在 30.0, 120.0
		app.getSharedPreferences("location", 0).edit().putInt("lat", 30000000).putInt("lon", 120000000).commit();
	}

	@After
	public void clearFix() {
		System.clearProperty(FIX);
	}

	/** 设备列表第 row 行的预约按钮打开预约界面。 */
	private ArrDevOut book(int row) throws Exception {
		ListView list = (ListView) devList.findViewById(R.id.dev_list);
		// getView builds a fresh row for the given position. Clicking its button starts the
		// appointment screen, which App.next waits for and returns.
		list.getAdapter().getView(row, null, list).findViewById(R.id.ac_btn_image).performClick();
		return (ArrDevOut) App.next(devList, 5000);
	}

	/** 像系统那样按预约界面启动的 action 建起 MyService。 */
	private ServiceController<MyService> startedService() {
		// The appointment screen only asks for the service to start. Robolectric records that
		// intent, and the action check fails at once if something else was started.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals("com.syvovio.gps.pbqc", intent.getAction());
		// startCommand(0, 1) passes no flags and start id 1. A later start on the same service
		// uses id 2.
		return Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
	}

	private static void idle(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	private long turnOnOrders(String sn) {
		// A received message counts as a turn-on order when its body contains the quoted key
		// "phone".
		return units.get(sn).received().stream().filter(b -> b.contains("\"phone\"")).count();
	}

	private Notification notification(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private String text(Notification n) {
		// The notification's content view is inflated into a throwaway FrameLayout so the text in
		// R.id.txt can be read.
		return ((TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.txt)).getText().toString();
	}

	private int arrtimeRows(String sn) {
		// The cursor is closed in finally, even if getCount throws.
		Cursor c = new ArrTimeDataBase(app).getDevArrTime(sn);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	@Test
	public void arrivingHomeTurnsOnBothBookedUnits() throws Exception {
		// 距家 2 km,再到 734 m(超出 720 m),再到 667 m
		System.setProperty(FIX, "30.018,120.0;30.0066,120.0;30.006,120.0");
		// Semicolon-separated pairs are successive fixes. At about 111 km per degree of latitude,
		// offsets of 0.018, 0.0066 and 0.006 give roughly 2 km, 734 m and 667 m. Both rows are
		// booked for arrival.
		book(0).findViewById(R.id.arr_dev_outer).performClick();
		book(1).findViewById(R.id.arr_dev_outer).performClick();
		// 回到设备列表时重建列表,该行显示已预约
		ListView list = (ListView) devList.findViewById(R.id.dev_list);
		((DevListAdapter) list.getAdapter()).getData();
		// getData rebuilds the adapter's data, after which row 1's button must read
		// gps_arr_working.
		assertEquals(app.getString(R.string.gps_arr_working),
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.ac_btn_image)).getText().toString());
		ServiceController<MyService> service = startedService();
		// After 1.5 s of looper time nothing has been ordered on, so the fixes at 2 km and 734 m
		// do not trigger. One more second brings in the 667 m fix, and each unit must get exactly
		// one order.
		idle(Duration.ofMillis(1500));
		assertEquals(0, turnOnOrders(SN1) + turnOnOrders(SN2));

		idle(Duration.ofSeconds(1));
		assertTrue(App.waitUntil(() -> turnOnOrders(SN1) == 1 && turnOnOrders(SN2) == 1, 10000));
		assertEquals(app.getString(R.string.service_dev_started_warn), text(notification(0)));
		// When it finishes, the service stops itself, empties MyService.acsns and removes both
		// serial numbers from the arrlist preferences.
		assertEquals("com.syvovio.gps.pbqc", shadowOf(app).getNextStoppedService().getAction());
		assertTrue(MyService.acsns.isEmpty());
		assertFalse(app.getSharedPreferences("arrlist", 0).contains(SN1));
		assertFalse(app.getSharedPreferences("arrlist", 0).contains(SN2));
		service.destroy();
	}

	@Test
	public void aServiceStoppedBeforeArrivalTurnsNothingOn() throws Exception {
		// 距家 2 km 时服务被停掉, 之后到 667 m
		System.setProperty(FIX, "30.018,120.0");
		book(0).findViewById(R.id.arr_dev_outer).performClick();
		// The service is destroyed before any fix comes within range, so the later 667 m fix must
		// have no effect and the waitUntil must time out.
		startedService().destroy();
		System.setProperty(FIX, "30.006,120.0");
		idle(Duration.ofSeconds(3));
		assertFalse(App.waitUntil(() -> turnOnOrders(SN1) > 0, 3000));
	}

	@Test
	public void xmppDownOverTwoMinutesFailsAndTheNextArrivalWorks() throws Exception {
		System.setProperty(FIX, "30.006,120.0");
		book(0).findViewById(R.id.arr_dev_outer).performClick();
		AirApplication.getInstance().setXmppError(true);
		ServiceController<MyService> service = startedService();
		// idle(ZERO) runs only the tasks already due, which starts the wait without moving the
		// clock.
		idle(Duration.ZERO);
		// 等待线程先读下开始时间,再把时钟拨过两分钟
		Thread.sleep(500);
		// 121 s is past the two-minute limit, so the service gives up. Notification 1 shows
		// arr_failed, no order is sent and the service stops.
		idle(Duration.ofSeconds(121));
		assertTrue(App.waitUntil(() -> notification(1) != null, 6000));
		assertEquals(app.getString(R.string.arr_failed), text(notification(1)));
		assertEquals(0, turnOnOrders(SN1));
		assertTrue(MyService.acsns.isEmpty());
		assertNotNull(shadowOf(app).getNextStoppedService());

		// 服务结束后一次性触发复位,下一次到家预约照常开机
		service.destroy();
		// With XMPP restored, a fresh booking and start must turn the unit on, which shows the
		// failure left no blocking state behind.
		AirApplication.getInstance().setXmppError(false);
		book(0).findViewById(R.id.arr_dev_outer).performClick();
		startedService();
		assertTrue(App.waitUntil(() -> turnOnOrders(SN1) == 1, 10000));
	}

	@Test
	public void arrivalBookedWhileAReminderRunsTurnsItsUnitOn() throws Exception {
		// 距家 667 m
		System.setProperty(FIX, "30.006,120.0");
		book(0).findViewById(R.id.arr_dev_remind).performClick();
		ServiceController<MyService> service = startedService();
		book(1).findViewById(R.id.arr_dev_outer).performClick();
		// 同一次出行再预约:系统把新的启动交给正在运行的服务
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		assertTrue(App.waitUntil(() -> turnOnOrders(SN2) == 1, 10000));
		service.destroy();
	}

	@Test
	public void countdownTurnsTheUnitOnWhenItEnds() throws Exception {
		ArrDevOut screen = book(0);
		((EditText) screen.findViewById(R.id.arr_dev_minutes)).setText("2");
		// A count of "2" minutes is 120 s. Starting the timer disables the arrival button and
		// writes one arrtime row.
		screen.findViewById(R.id.arr_dev_timer).performClick();
		assertFalse(screen.findViewById(R.id.arr_dev_outer).isEnabled());
		assertEquals(1, arrtimeRows(SN1));

		// At 119 s no order has gone out. Two more seconds pass the 120 s mark and exactly one
		// order must follow.
		idle(Duration.ofSeconds(119));
		assertEquals(0, turnOnOrders(SN1));
		idle(Duration.ofSeconds(2));
		assertTrue(App.waitUntil(() -> turnOnOrders(SN1) == 1, 10000));
		// When the countdown fires, its arrtime row and arrlist entry are removed and both buttons
		// are enabled again.
		assertEquals(0, arrtimeRows(SN1));
		assertFalse(app.getSharedPreferences("arrlist", 0).contains(SN1));
		assertTrue(screen.findViewById(R.id.arr_dev_outer).isEnabled());
		assertTrue(screen.findViewById(R.id.arr_dev_timer).isEnabled());
	}

	@Test
	public void appointmentScreenShowsTheDistanceFromHome() throws Exception {
		System.setProperty(FIX, "30.0135,120.0");
		ArrDevOut screen = book(0);
		// idle(ZERO) delivers the pending fix. 0.0135 degrees of latitude is about 1.50 km, shown
		// with two decimals and "KM".
		idle(Duration.ZERO);
		assertEquals("1.50KM", ((TextView) screen.findViewById(R.id.arr_in_txt1)).getText().toString());
	}

	@Test
	public void reminderSpeaksOnceAndItsDialogOpensTheDeviceList() throws Exception {
		// 距家 556 m,在提醒范围 1000 m 内
		System.setProperty(FIX, "30.005,120.0");
		// Takes a baseline of the spoken-text count, so only texts spoken in this test are
		// counted.
		int spoken = SynthesizerPlayer.getSpokenTexts().size();
		book(0).findViewById(R.id.arr_dev_remind).performClick();
		ServiceController<MyService> service = startedService();
		idle(Duration.ofSeconds(3));
		// Three seconds of looper time must produce exactly one spoken reminder, not one per fix.
		assertEquals(spoken + 1, SynthesizerPlayer.getSpokenTexts().size());

		// The notification's content intent is replayed to build SetTimeActivity as a tap would.
		// The dialog's btn_arr_out button must then open DevList and clear the arrlist "mode"
		// entry.
		Intent open = shadowOf(notification(0).contentIntent).getSavedIntent();
		SetTimeActivity remind = Robolectric.buildActivity(SetTimeActivity.class, open).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_arr_out).performClick();
		assertEquals(DevList.class.getName(), shadowOf(remind).getNextStartedActivity().getComponent().getClassName());
		assertFalse(app.getSharedPreferences("arrlist", 0).contains("mode"));
		service.destroy();
	}
}
