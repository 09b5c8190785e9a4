/*
 * Sets the phone's network state inside Robolectric so the app sees either a connected WiFi or no
 * network at all. Both wifi and noNetwork go through setNetwork. setNetwork registers a
 * NetworkInfo for each connection type on the shadow ConnectivityManager and, for a connected
 * type, makes it the active network. All calls act on the one application from RuntimeEnvironment,
 * so the state set here lasts until another call changes it.
 */
package com.syvovio.acsmart.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * 模拟手机的网络状态(Robolectric 宿主设置 WiFi 与移动网络),供启动入口和测试使用。
 */
public class Phone {

	/** WiFi 已打开并连上名为 ssid 的网络(ssid 不带引号,getSSID 和手机上一样返回带引号的名字)。 */
	public static void wifi(String ssid) {
		Context ctx = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		// WiFi is registered before mobile. Only a connected type becomes active, so WiFi stays
		// the active network and the mobile entry only records that it is down.
		setNetwork(ConnectivityManager.TYPE_WIFI, true);
		setNetwork(ConnectivityManager.TYPE_MOBILE, false);
	}

	/** WiFi 关闭,移动数据也不可用。 */
	public static void noNetwork() {
		Context ctx = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is cleared here because setNetwork never clears it for a disconnected
		// type. Without this, a WiFi set by an earlier wifi call would stay active.
		shadowOf(cm).setActiveNetworkInfo(null);
		setNetwork(ConnectivityManager.TYPE_WIFI, false);
		setNetwork(ConnectivityManager.TYPE_MOBILE, false);
	}

	private static void setNetwork(int type, boolean connected) {
		Context ctx = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The subtype is 0 and isAvailable is true, so even a disconnected type reports as
		// available; only the two states differ between connected and disconnected.
		NetworkInfo ni = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(type, ni);
		if (connected) {
			shadowOf(cm).setActiveNetworkInfo(ni);
		}
	}
}
