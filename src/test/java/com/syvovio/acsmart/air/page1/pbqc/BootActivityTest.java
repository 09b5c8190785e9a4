package com.syvovio.acsmart.air.page1.pbqc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.syvovio.acsmart.start.Phone;
import com.syvovio.acsmart.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 启动:网络检测决定进入登录、设备列表,或提示打开网络。 */
@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

	private Intent boot() {
		BootActivity a = Robolectric.buildActivity(BootActivity.class).setup().get();
		return Screens.waitForNext(a, 10000);
	}

	@Test
	public void wifiConnectedOpensRemoteLogin() {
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
		assertNull(boot());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		TextView msg = (TextView) dialog.findViewById(android.R.id.message);
		assertEquals(dialog.getContext().getString(R.string.boot_open_net), msg.getText().toString());
	}
}
