/*
 * The on/off timer screen opens from the home page of list row 0 and has four rows: row 0 is the
 * power-on switch (ac0x050B), row 1 the power-on time (ac0x050C), row 2 the power-off switch
 * (ac0x050D) and row 3 the power-off time (ac0x050E). row() forces a layout before reading a
 * child, since ListView children exist only after layout. tapRow passes that view and the
 * adapter's id to performItemClick. switchTo sets a row's switch and clicks it. pickTime sets the
 * hour and minute wheels of the latest dialog and presses ok.
 */
package com.syvovio.acsmart.air.systemsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.acsmart.air.page1.pbqc.HomePage;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.widget.CheckButton;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Hosts;
import com.syvovio.acsmart.start.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kankan.wheel.widget.WheelView;
import stubs.device.AcUnitStandIn;

/** 开关机定时:开关下发到空调,时间行打开滚轮对话框,确定后下发并显示。 */
@RunWith(RobolectricTestRunner.class)
public class TimingActivityTest {

	private AcUnitStandIn unit;
	private TimingActivity timing;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Hosts.cloud();
		unit = Hosts.xmpp().get("ACQ1V35GW000000000011001");
		Phone.wifi("HomeWiFi");
		HomePage home = App.home(0);
		home.findViewById(R.id.home_timing).performClick();
		timing = (TimingActivity) App.next(home, 5000);
		list = (ListView) timing.findViewById(R.id.list);
		// The adapter is set only once the data has loaded, so it is polled.
		assertTrue(App.waitUntil(() -> list.getAdapter() != null, 10000));
	}

	private View row(int position) {
		App.layOut(list);
		return list.getChildAt(position);
	}

	private void tapRow(int position) {
		list.performItemClick(row(position), position, list.getAdapter().getItemId(position));
	}

	private void switchTo(int position, boolean on) {
		CheckButton switcher = (CheckButton) row(position).findViewById(R.id.switcher);
		switcher.setCheckedStatus(on);
		switcher.performClick();
	}

	private void pickTime(int hour, int minute) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) dialog.findViewById(R.id.minute)).setCurrentItem(minute);
		dialog.findViewById(R.id.ok).performClick();
	}

	@Test
	public void powerOnAndOffTimersReachTheUnit() throws Exception {
		assertEquals(4, list.getAdapter().getCount());
		// Cleared so the null check sees only a dialog from this tap: with its switch off, the
		// time row opens none.
		ShadowDialog.reset();
		tapRow(1);
		assertNull("switch off: the time row opens nothing", ShadowDialog.getLatestDialog());

		switchTo(0, true);
		assertTrue(App.waitUntil(() -> "1".equals(unit.get("ac0x050B")), 10000));
		tapRow(1);
		pickTime(7, 30);
		// The unit gets a zero-padded "07:30", while the row text need only contain "7:30".
		assertTrue(App.waitUntil(() -> "07:30".equals(unit.get("ac0x050C")), 10000));
		assertTrue(((TextView) row(1).findViewById(R.id.info)).getText().toString().contains("7:30"));

		switchTo(2, true);
		assertTrue(App.waitUntil(() -> "1".equals(unit.get("ac0x050D")), 10000));
		tapRow(3);
		pickTime(22, 15);
		assertTrue(App.waitUntil(() -> "22:15".equals(unit.get("ac0x050E")), 10000));
	}

	@Test
	public void aRecycledRowShowsItsOwnPosition() throws Exception {
		// 小屏滚动时列表把开机开关行的视图交给开机时间行
		View time = list.getAdapter().getView(1, row(0), list);
		assertEquals(timing.getString(R.string.timinglistviewadapter_open_settime),
				((TextView) time.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, time.findViewById(R.id.switcher).getVisibility());
	}

	@Test
	public void timeRowColourFollowsItsSwitch() throws Exception {
		TextView title = (TextView) row(1).findViewById(R.id.title);
		// The time row's title is grey, 0xFFADADAD, while its switch is off, and turns black once
		// row 0's switch is on.
		assertEquals(0xFFADADAD, title.getCurrentTextColor());
		switchTo(0, true);
		assertEquals(0xFF000000, title.getCurrentTextColor());
	}
}
