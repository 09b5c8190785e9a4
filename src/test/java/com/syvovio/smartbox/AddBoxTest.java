/*
 * Walks through smart-box setup against the cloud and box hosts. The serial entered on the device
 * list leads to a WiFi page whose SSID and password reach the box. Then comes a bind page, where
 * the cloud's reply decides between the name page and an error toast. Finally the name is saved to
 * the cloud and the device list shows the new box. setUp starts the hosts and signs in, and
 * tearDown stops the box.
 */
package com.syvovio.smartbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.acsmart.air.page1.pbqc.DevListAdapter;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.page1.pbqc.RemoteLogin;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Hosts;
import com.syvovio.acsmart.start.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.box.BoxStandIn;
import stubs.cloud.CloudStandIn;

/** 添加智能盒:WiFi 配置经 UDP 交给盒子,云端绑定,设置名称后出现在设备列表。 */
@RunWith(RobolectricTestRunner.class)
public class AddBoxTest {

	private static final String ACSN = "SBKC100000000000000019009";
	private static final String MAC = "A0:B1:C2:D3:E4:F5";
	private CloudStandIn cloud;
	private BoxStandIn box;
	private Activity devList;

	@Before
	public void setUp() throws Exception {
		cloud = Hosts.cloud();
		box = Hosts.box(MAC);
		Phone.wifi("HomeWiFi");
		devList = App.signIn(Robolectric.buildActivity(RemoteLogin.class).setup().get(), "zhangsan", "123456");
	}

	@After
	public void tearDown() {
		// The box is stopped after each test so it does not keep answering into the next one.
		box.stop();
	}

	/** 等 from 打开下一个界面(等待框显示时也等)。 */
	private static Activity next(Activity from) throws Exception {
		// A progress dialog can hold the page for a while, so this waits up to 10 s for a start to
		// be recorded before App.next takes it.
		assertTrue(App.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
		return App.next(from, 1000);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 在绑定页点绑定图标, 返回打开的名称页, 留在原页则 null。 */
	private static Activity bind(Activity bind) throws Exception {
		// Toasts are reset, so a count above zero reflects only this bind attempt.
		ShadowToast.reset();
		ListView list = (ListView) bind.findViewById(R.id.lv_bind_box);
		// Row 0 must list the MAC the box answers for before binding is tried.
		assertEquals(MAC, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_mac_add)).getText().toString());
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_bind_box).performClick();
		// Binding either opens the name page or shows a toast. This waits for either without
		// asserting which one happened.
		App.waitUntil(() -> shadowOf(bind).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0, 10000);
		// A further 200 ms lets a page start that follows a toast be seen before the method
		// returns null.
		App.waitUntil(() -> false, 200);
		return shadowOf(bind).peekNextStartedActivity() == null ? null : next(bind);
	}

	@Test
	public void addingABoxConfiguresBindsAndNamesIt() throws Exception {
		// The add button opens a dialog where the serial is typed and confirmed.
		devList.findViewById(R.id.dev_list_add_box).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText(ACSN);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity wifi = next(devList);
		// The SSID field is prefilled with the phone's current network.
		assertEquals("HomeWiFi", text(wifi, R.id.et_ssid));

		((EditText) wifi.findViewById(R.id.et_ssid)).setText("");
		// An empty SSID is rejected with ssid_err before anything is sent.
		wifi.findViewById(R.id.bt_wifi_config).performClick();
		assertEquals(wifi.getString(R.string.ssid_err), ShadowToast.getTextOfLatestToast());
		((EditText) wifi.findViewById(R.id.et_ssid)).setText("HomeWiFi");
		((EditText) wifi.findViewById(R.id.et_pw)).setText("secret88");
		wifi.findViewById(R.id.bt_wifi_config).performClick();
		// Waits for a showing alert that is neither a progress dialog nor the serial prompt,
		// meaning the dialog shown once configuration ends. By then the box must hold the SSID and
		// password.
		assertTrue(App.waitUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return !(d instanceof ProgressDialog) && d != ask && d.isShowing();
		}, 10000));
		assertEquals("HomeWiFi", box.ssid());
		assertEquals("secret88", box.pwd());
		// Confirming this dialog leads on to the bind page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Activity modify = bind(next(wifi));
		// Binding must set the device's status to "1" in the cloud.
		assertEquals("1", cloud.device(ACSN).get("status").getAsString());
		// An empty nickname gives the ac_name_cannot_null toast and keeps the page open.
		modify.findViewById(R.id.bt_confirm).performClick();
		assertEquals(modify.getString(R.string.ac_name_cannot_null), ShadowToast.getTextOfLatestToast());
		((EditText) modify.findViewById(R.id.et_nickname)).setText("阳台智能盒");
		modify.findViewById(R.id.bt_confirm).performClick();
		// A saved name finishes the page, and the cloud record must hold it.
		assertTrue(App.waitUntil(modify::isFinishing, 10000));
		assertEquals("阳台智能盒", cloud.device(ACSN).get("acnickname").getAsString());

		// Resuming devList reloads its data. The new box must appear at index 4, after the other
		// four entries.
		new Instrumentation().callActivityOnResume(devList);
		assertTrue(App.waitUntil(() -> DevListAdapter.data.size() == 5
				&& "阳台智能盒".equals(DevListAdapter.data.get(4).get("title")), 10000));
	}

	@Test
	public void bindRepliesDecideWhetherToGoOn() throws Exception {
		// One intent is reused, and each putExtra("acsn") replaces the previous serial before a
		// fresh BindSmartBoxActivity is built.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindSmartBoxActivity.class).putExtra("mac", MAC);
		// yetbind 且列出这台: 继续设置名称
		intent.putExtra("acsn", "SBKC100000000000000014004");
		assertTrue(bind(Robolectric.buildActivity(BindSmartBoxActivity.class, intent).setup().get())
				instanceof ModifySmartBoxNickNameActivity);
		String err = devList.getString(R.string.devicemanagebuttonclicklistener_regopt_err);
		// err: 不存在的盒子
		intent.putExtra("acsn", "SBKC100000000000000099999");
		assertNull(bind(Robolectric.buildActivity(BindSmartBoxActivity.class, intent).setup().get()));
		assertEquals(err, ShadowToast.getTextOfLatestToast());
		// 没有应答
		cloud.stop();
		intent.putExtra("acsn", ACSN);
		assertNull(bind(Robolectric.buildActivity(BindSmartBoxActivity.class, intent).setup().get()));
		assertEquals(err, ShadowToast.getTextOfLatestToast());
	}
}
