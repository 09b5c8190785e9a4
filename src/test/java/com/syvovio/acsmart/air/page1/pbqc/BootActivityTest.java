/*
 * Starts BootActivity under network states set through the Phone helper and checks whether it
 * opens login, opens the device list or shows the open-network dialog. boot() builds and sets up a
 * fresh activity, then waits up to 10000 ms for the next intent it starts, returning null when
 * none comes.
 */
package com.syvovio.acsmart.air.page1.pbqc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.syvovio.acsmart.start.Phone;
import com.syvovio.acsmart.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** 启动:网络检测决定进入登录、设备列表,或提示打开网络。 */
@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

	private Intent boot() {
		BootActivity a = Robolectric.buildActivity(BootActivity.class).setup().get();
		return Screens.waitForNext(a, 10000);
	}

	@Test
	public void wifiConnectedOpensRemoteLogin() {
		// An ordinary home SSID leads to the login screen.
		Phone.wifi("HomeWiFi");
		Intent next = boot();
		assertNotNull(next);
		assertEquals(RemoteLogin.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void unitSsidOpensDevListDirectly() {
		// 空调自己的网络名 24 个字符,getSSID 带引号为 26 个字符:直连
		Phone.wifi("ACLAN0000000000000000001");
		Intent next = boot();
		assertNotNull(next);
		assertEquals(DevList.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void noNetworkShowsOpenNetworkDialog() {
		Phone.noNetwork();
		// With no network no intent is started, so boot returns null after its wait, and the
		// dialog is checked instead.
		assertNull(boot());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		TextView msg = (TextView) dialog.findViewById(android.R.id.message);
		assertEquals(dialog.getContext().getString(R.string.boot_open_net), msg.getText().toString());
	}

	@Test
	public void wifiOffWithoutARadioOrAnApnNameStillStarts() {
		Phone.noNetwork();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 只有 WiFi 的设备没有移动网络
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertNull(boot());
		AlertDialog openNet = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(openNet.isShowing());
		// Dismissed before the second boot, which runs with mobile data connected and active.
		openNet.dismiss();
		// 移动数据可用, 但网络不报 APN 名
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(mobile);
		// Even without an APN name the second boot must reach the login screen.
		assertEquals(RemoteLogin.class.getName(), boot().getComponent().getClassName());
	}
}
