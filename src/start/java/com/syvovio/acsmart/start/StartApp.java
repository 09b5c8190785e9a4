package com.syvovio.acsmart.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * 应用的启动入口:先在 127.0.0.1 上启动云端替身、XMPP 服务器(prosody)、空调和智能盒的替身,再在 Robolectric 中像桌面图标那样启动
 * BootActivity,手机 WiFi 已打开并连上家里的网络;打印每个界面显示的内容并截图(target/screens/)。
 * 像手机那样运行应用启动的服务(版本检查),打印通知栏上的通知。
 * -Dacsmart.start.network=none: WiFi 关闭、无移动数据,BootActivity 显示"打开网络"的提示。
 * -Dacsmart.start.ssid=NAME: 所连 WiFi 的名字(用户看到的名字,不带引号)。
 * -Dacsmart.start.user=NAME -Dacsmart.start.password=PWD: 在登录界面用这个帐号登录,进入设备列表。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Hosts.cloud();
		Hosts.xmpp();
		Hosts.box("A0:B1:C2:D3:E4:F5");
		if ("none".equals(System.getProperty("acsmart.start.network"))) {
			Phone.noNetwork();
		} else {
			Phone.wifi(System.getProperty("acsmart.start.ssid", "HomeWiFi"));
		}
		Activity current = App.boot();
		Screens.show(current, "02-" + current.getClass().getSimpleName());
		App.runServices();
		Screens.notifications();
		String user = System.getProperty("acsmart.start.user");
		if (user != null && current.getClass().getSimpleName().equals("RemoteLogin")) {
			Activity next = App.signIn(current, user, System.getProperty("acsmart.start.password", ""));
			// signIn may return null when no further screen opens; in that case the login screen
			// is shown again under the 03 prefix.
			current = next == null ? current : next;
			Screens.show(current, "03-" + current.getClass().getSimpleName());
		}
	}
}
