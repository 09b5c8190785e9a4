package com.syvovio.acsmart.air.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.acsmart.air.page1.pbqc.HomePage;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.util.XmppConnection;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Hosts;
import com.syvovio.acsmart.start.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudStandIn;
import stubs.device.AcUnitStandIn;

/** 消息中心:空调发来的故障和提醒消息,从首页打开,删除告知云端,左键拨打客服电话。 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	/**
	 * This assumes the view with the given id is a TextView; any other type throws
	 * ClassCastException.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private CloudStandIn cloud;
	private AcUnitStandIn unit;

	@Before
	public void setUp() throws Exception {
		cloud = Hosts.cloud();
		unit = Hosts.xmpp().get("ACQ1V35GW000000000011001");
		Phone.wifi("HomeWiFi");
	}

	/** 以 zhangsan 登录、选第一台空调,空调发来这些消息(类型、id、errType、标题、内容)后打开消息中心。 */
	private Activity openCenter(String[]... messages) throws Exception {
		HomePage home = App.home(0);
		assertTrue(XmppConnection.getInstance().getConnection().isAuthenticated());
		// Waiting until the unit has received something shows the app's session is live before the
		// unit sends to it.
		assertTrue(App.waitUntil(() -> !unit.received().isEmpty(), 10000));

		// 先建好消息表,下面轮询读表才不与收消息线程首次建表相争
		new MySQLiteOpenHelper(home).getWritableDatabase().close();
		for (String[] m : messages) {
			unit.sendMessage(m[0], m[1], m[2], m[3], m[4]);
		}
		// A fresh adapter re-reads the table on each poll, so the wait ends once every sent
		// message is stored.
		assertTrue(App.waitUntil(() -> new MessageListViewAdapter(home).getCount() == messages.length, 10000));
		home.findViewById(R.id.home_message).performClick();
		// Clicking the message button starts the center activity, and next returns it within five
		// seconds.
		return App.next(home, 5000);
	}

	@Test
	public void unitMessagesShowAndDeleteTellsTheCloud() throws Exception {
		Activity center = openCenter(new String[] {"fault", "1", "ac0x0534", "室内机故障", "室内温度传感器异常"},
				new String[] {"remind", "2", "ac0x0551", "滤网提醒", "滤网需要清洗"});
		ListView list = (ListView) center.findViewById(R.id.message_list);
		ListAdapter adapter = list.getAdapter();

		View fault = adapter.getView(0, null, list);
		assertEquals("室内机故障", text(fault, R.id.title));
		assertEquals("室内温度传感器异常", text(fault, R.id.info));
		assertEquals("室内温度传感器异常", new MySQLiteOpenHelper(center).read(3));
		// The update time is checked only by its yyyy-MM-dd HH:mm:ss shape, since its value
		// depends on the clock.
		assertTrue(text(fault, R.id.updatetime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(View.VISIBLE, fault.findViewById(R.id.button_left).getVisibility());
		fault.findViewById(R.id.button_left).performClick();
		Intent call = shadowOf(center).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());
		View remind = adapter.getView(1, null, list);
		// Only fault rows show the call button; reminder rows hide it.
		assertEquals(View.GONE, remind.findViewById(R.id.button_left).getVisibility());

		// 故障经 delACFaultList、提醒经 deleteMsgRemind 删除:云端各自只认自己那类
		fault.findViewById(R.id.button_right).performClick();
		// The row leaves the adapter at once, before the cloud call completes, which is why the
		// cloud side is polled.
		assertEquals(1, adapter.getCount());
		assertTrue(App.waitUntil(() -> !cloud.hasMessage("1"), 5000));
		adapter.getView(0, null, list).findViewById(R.id.button_right).performClick();
		assertTrue(App.waitUntil(() -> !cloud.hasMessage("2"), 5000));
		// A fresh adapter reads the table, so this confirms the rows are gone from storage as
		// well.
		assertEquals(0, new MessageListViewAdapter(center).getCount());
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
	}

	@Test
	public void rowsBelowADeletedReminderKeepTheirButtons() throws Exception {
		ListView list = (ListView) openCenter(new String[] {"remind", "30", "ac0x0553", "除尘提醒", "过滤网积尘较多"},
				new String[] {"fault", "37", "ac0x0536", "外机通讯故障", "室外机通讯异常"},
				new String[] {"remind", "58", "ac0x0553", "除尘提醒", "过滤网积尘较多"}).findViewById(R.id.message_list);
		// Laying out the list makes getChildAt return on-screen rows. It is repeated after the
		// delete so the rows are rebuilt.
		App.layOut(list);
		list.getChildAt(0).findViewById(R.id.button_right).performClick();
		App.layOut(list);

		View fault = list.getChildAt(0);
		assertEquals("外机通讯故障", text(fault, R.id.title));
		assertEquals(View.VISIBLE, fault.findViewById(R.id.button_left).getVisibility());
		// After the first reminder is removed, the rows below keep their own buttons: the fault
		// keeps its call button and the second reminder keeps its clean button.
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.clean_upgrade_btn).getVisibility());
	}
}
