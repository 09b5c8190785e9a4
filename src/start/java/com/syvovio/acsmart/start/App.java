/*
 * Drives the app under Robolectric as a user would, from launcher start through login to the home
 * page. Each step builds an activity, waits through Screens.waitForNext for the Intent it starts,
 * and builds the next activity from that Intent. The steps chain this way: devList signs in, pick
 * opens a device, and home combines both. waitUntil pumps the main looper while polling, which is
 * how background work such as the XMPP login moves forward.
 */
package com.syvovio.acsmart.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.BootActivity;
import com.syvovio.acsmart.air.page1.pbqc.HomePage;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.page1.pbqc.RemoteLogin;
import com.syvovio.acsmart.air.util.XmppConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * 像用户那样操作应用:从桌面启动、登录、进入下一个界面。
 */
public class App {

	/** 从桌面图标启动 BootActivity,让启动动画播完,返回它打开的界面(没有则返回 BootActivity)。 */
	public static Activity boot() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClassName(RuntimeEnvironment.getApplication(), BootActivity.class.getName());
		// setup() takes the activity through create, start and resume to visible.
		Activity boot = Robolectric.buildActivity(BootActivity.class, launch).setup().get();
		// 动画播放到一半时截图
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		Screens.show(boot, "01-splash");
		// Waits up to 15 s for a next screen; when none opens, the boot activity itself is
		// returned.
		Activity next = next(boot, 15000);
		return next == null ? boot : next;
	}

	/** 等 from 打开下一个界面并把它建起来;没有打开则返回 null。 */
	public static Activity next(Activity from, long timeoutMs) throws Exception {
		Intent intent = Screens.waitForNext(from, timeoutMs);
		if (intent == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * 登录 zhangsan,等 XMPP 登录完成,在设备列表上点第 row 台空调的控制图标,等首页显示出空调的状态。
	 * 需要先 Hosts.cloud()、Hosts.xmpp() 和 Phone.wifi(...)。
	 */
	public static HomePage home(int row) throws Exception {
		return pick(devList(), row);
	}

	/** 登录 zhangsan,等 XMPP 登录完成,返回设备列表。 */
	public static Activity devList() throws Exception {
		Activity devList = signIn(Robolectric.buildActivity(RemoteLogin.class).setup().get(), "zhangsan", "123456");
		// Pumps the main looper for up to 10 s until the shared XMPP connection is authenticated.
		waitUntil(() -> XmppConnection.getInstance().getConnection().isAuthenticated(), 10000);
		return devList;
	}

	/** 在设备列表上点第 row 台空调的控制图标,等首页显示出空调的状态。 */
	public static HomePage pick(Activity devList, int row) throws Exception {
		ListView list = (ListView) devList.findViewById(R.id.dev_list);
		// Takes a fresh row view from the adapter instead of a laid-out child and clicks its icon;
		// row is zero-based.
		list.getAdapter().getView(row, null, list).findViewById(R.id.ac_online_image_net).performClick();
		HomePage home = (HomePage) next(devList, 5000);
		TextView state = (TextView) home.findViewById(R.id.home_state_text);
		// The home page counts as ready once the state text is non-empty, waiting up to 10 s.
		waitUntil(() -> state.getText().length() > 0, 10000);
		return home;
	}

	/** 像 480×800 的屏幕那样量好并摆好列表:其子视图即显示着的行,数据变了再摆时旧行回收给新行。 */
	public static void layOut(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/**
	 * 像手机那样运行应用已启动的每个服务,每个最多等 15 秒。Robolectric 只记录 startService,不运行服务。
	 */
	public static void runServices() throws Exception {
		Intent intent;
		// Keeps draining the recorded queue, so a service started while another one runs is run as
		// well.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			runService(intent, 15000);
		}
	}

	/** 按 intent 建起服务并交给它这个 intent,等它自己停下(最多 timeoutMs);返回它是否已停下。 */
	public static boolean runService(Intent intent, long timeoutMs) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		// startCommand(0, 1) delivers the intent with flags 0 and start id 1.
		Service s = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
		// True only if the service called stopSelf; a service that keeps running yields false
		// after the timeout.
		return waitUntil(() -> shadowOf(s).isStoppedBySelf(), timeoutMs);
	}

	/** 运行主线程消息,直到 condition 成立(最多 timeoutMs);返回它最后的值。 */
	public static boolean waitUntil(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		// Each round idles the looper by 20 ms of scheduler time and sleeps 10 ms of real time, so
		// both posted tasks and background threads progress; the deadline is measured in real
		// time.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		return true;
	}

	/**
	 * 在登录界面输入用户名和密码并点"登录";返回打开的下一个界面,停留在登录界面则返回 null。
	 * 登录界面只在远程模式(1 或 2)下打开:不经过 BootActivity 直接建登录界面时,这里把模式设为 1。
	 */
	public static Activity signIn(Activity login, String user, String password) throws Exception {
		// Mode 2 is kept; any other value, including the default, becomes 1.
		if (ACDataEngine.mMode != 2) {
			ACDataEngine.mMode = 1;
		}
		((EditText) login.findViewById(R.id.login_username)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		// Waits up to 10 s; null means the app stayed on the login screen.
		return next(login, 10000);
	}
}
