package com.syvovio.acsmart.air.page1.pbqc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.util.XmppConnection;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Hosts;
import com.syvovio.acsmart.start.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 登录与设备列表,对着云端替身。 */
@RunWith(RobolectricTestRunner.class)
public class RemoteLoginTest {

	@Before
	public void setUp() throws Exception {
		Hosts.cloud();
		Phone.wifi("HomeWiFi");
	}

	private static View row(Activity devList, int position) {
		ListView list = (ListView) devList.findViewById(R.id.dev_list);
		// A null convertView makes the adapter build a new row, so no layout pass is needed.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void signInFromStartListsTheAccountsDevices() throws Exception {
		Hosts.xmpp();
		Activity login = App.boot();
		assertTrue(login instanceof RemoteLogin);
		Activity devList = App.signIn(login, "zhangsan", "123456");
		assertTrue(devList instanceof DevList);
		// Sign-in stores the user id and name as ACDataEngine statics; this account has four
		// devices.
		assertEquals("10001", ACDataEngine.mUserID);
		assertEquals("zhangsan", ACDataEngine.mUserName);
		assertEquals(4, AirApplication.getInstance().getDevList().size());
		// 帐号和控制指令只走加密的 XMPP 连接
		assertTrue(App.waitUntil(() -> XmppConnection.getInstance().getConnection().isAuthenticated(), 10000));
		assertTrue(XmppConnection.getInstance().getConnection().isSecureConnection());
		// 昵称、分组名;没有昵称的显示 acsn 第 20 位以后
		View first = row(devList, 0);
		assertEquals("客厅空调", text(first, R.id.ac_title));
		assertEquals("(一楼)", text(first, R.id.ac_groupname));
		// Row 1 has no nickname or group, so its title is "2002" and its group text is empty.
		assertEquals("2002", text(row(devList, 1), R.id.ac_title));
		assertEquals("", text(row(devList, 1), R.id.ac_groupname));
		// 在线与离线的图标不同
		ImageView online = (ImageView) first.findViewById(R.id.ac_online_image_status);
		ImageView offline = (ImageView) row(devList, 2).findViewById(R.id.ac_online_image_status);
		// getCreatedFromResId names the drawable resource behind each icon, telling online and
		// offline apart.
		assertEquals(R.drawable.ac_online, org.robolectric.Shadows.shadowOf(online.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ac_offline, org.robolectric.Shadows.shadowOf(offline.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void emptyPasswordGivesToastAndStays() throws Exception {
		Activity login = Robolectric.buildActivity(RemoteLogin.class).setup().get();
		// An empty password never leaves the screen, and the toast shows the empty-field text.
		assertNull(App.signIn(login, "zhangsan", ""));
		assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordShowsTheRefusal() throws Exception {
		Activity login = Robolectric.buildActivity(RemoteLogin.class).setup().get();
		assertNull(App.signIn(login, "zhangsan", "wrong"));
		TextView error = (TextView) login.findViewById(R.id.login_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		// The server's refusal is shown in the login_error view, which becomes visible.
		assertEquals("用户名或密码错误", error.getText().toString());
	}

	@Test
	public void tappingAnOnlineUnitOpensHomePageWithItSelected() throws Exception {
		Activity login = Robolectric.buildActivity(RemoteLogin.class).setup().get();
		Activity devList = App.signIn(login, "zhangsan", "123456");
		// Tapping row 1 must select that row's unit as the single AC.
		row(devList, 1).findViewById(R.id.ac_online_image_net).performClick();
		Activity home = App.next(devList, 5000);
		assertTrue(home instanceof HomePage);
		assertEquals("ACQ1V72LW000000000012002", ACDataEngine.getSingleAc().sn);
	}
}
