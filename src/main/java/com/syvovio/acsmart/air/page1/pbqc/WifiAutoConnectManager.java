/*
 * Joins the phone to a given Wi-Fi network on a worker thread and reports one outcome. connect
 * first turns Wi-Fi on. It reports success at once if the phone is already on that SSID, and gives
 * up if the SSID is absent from scan results. Otherwise it replaces any saved entry with a freshly
 * built configuration and polls until connected or timed out. SSIDs are compared after quotes are
 * stripped, since configurations store them wrapped in double quotes. The two system managers
 * passed in are the only state, shared by all calls.
 */
package com.syvovio.acsmart.air.page1.pbqc;

import java.util.List;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.syvovio.acsmart.air.util.UtilLog;

/**
 * 让手机连上指定的WIFI, 在后台线程完成, 结果通过 IObser 回报一次.
 */
public class WifiAutoConnectManager {

	private static final String TAG = "wifi";
	/** 等待连接的最长时间 */
	private static final long CONNECT_TIMEOUT = 15000;
	/** 等待WIFI打开和扫描的最长时间 */
	private static final long ENABLE_TIMEOUT = 5000;
	private static final long SCAN_TIMEOUT = 3000;
	/**
	 * Pause between checks in the scan and connect loops; the enable loop uses a shorter 100 ms
	 * step.
	 */
	private static final long POLL_INTERVAL = 500;

	private WifiManager wifiManager;
	private ConnectivityManager connManager;

	public enum WifiCipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
	}

	public interface IObser {
		/** 是否连上了指定的WIFI */
		boolean isConnected(boolean ok);

		/** 指定的WIFI不在扫描结果里 (此时传 false) */
		boolean isAvailableWifi(boolean avail);
	}

	public WifiAutoConnectManager(WifiManager wifiManager, ConnectivityManager connManager) {
		this.wifiManager = wifiManager;
		this.connManager = connManager;
	}

	/**
	 * 连接指定WIFI, 不阻塞调用线程; 结束时只回调一次 isConnected 或 isAvailableWifi.
	 */
	public void connect(final String ssid, final String password, final WifiCipherType type, final IObser obser) {
		// The callback runs on this worker thread, not the UI thread, and its boolean return
		// values are ignored. Any RuntimeException ends as isConnected(false), including a null
		// ssid failing ssid.equals or a null type reaching the switch in createWifiInfo.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				boolean available = true;
				try {
					openWifi();
					if (ssid.equals(currentSsid()) && isWifiConnected()) {
						UtilLog.d(TAG, "already connected to " + ssid);
						ok = true;
					} else if (!isInScanResults(ssid)) {
						UtilLog.d(TAG, ssid + " not found in scan results");
						available = false;
					} else {
						ok = connectConfigured(ssid, password, type);
					}
				} catch (RuntimeException e) {
					// 例如没有权限时的 SecurityException
					UtilLog.e(TAG, "connect " + ssid + " failed: " + e);
					ok = false;
				}
				// available is cleared only when the SSID was not found, so every other path,
				// including errors, reports through isConnected.
				if (available) {
					obser.isConnected(ok);
				} else {
					obser.isAvailableWifi(false);
				}
			}
		}).start();
	}

	private void openWifi() {
		if (!wifiManager.isWifiEnabled()) {
			UtilLog.d(TAG, "enable wifi");
			wifiManager.setWifiEnabled(true);
		}
		// Waits up to 5 s in 100 ms steps for the enabled state, but does not fail if it never
		// arrives; the caller proceeds either way.
		long end = System.currentTimeMillis() + ENABLE_TIMEOUT;
		while (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED && System.currentTimeMillis() < end) {
			sleep(100);
		}
	}

	/** 扫描结果里没有时, 重新扫描一次再找 */
	private boolean isInScanResults(String ssid) {
		// Cached results are tried first, so a recent scan avoids the 3 s wait. Otherwise a new
		// scan is requested and results are rechecked every 500 ms, about six times at most.
		if (containsSsid(wifiManager.getScanResults(), ssid)) {
			return true;
		}
		wifiManager.startScan();
		long end = System.currentTimeMillis() + SCAN_TIMEOUT;
		while (System.currentTimeMillis() < end) {
			sleep(POLL_INTERVAL);
			if (containsSsid(wifiManager.getScanResults(), ssid)) {
				return true;
			}
		}
		return false;
	}

	private boolean containsSsid(List<ScanResult> results, String ssid) {
		if (results == null) {
			return false;
		}
		for (ScanResult result : results) {
			// Null entries are skipped; a match needs the whole name to be equal after quotes and
			// outer spaces are removed.
			if (result != null && ssid.equals(stripQuotes(result.SSID))) {
				return true;
			}
		}
		return false;
	}

	/** 加入并启用该WIFI的配置, 然后等待连接结果 */
	private boolean connectConfigured(String ssid, String password, WifiCipherType type) {
		WifiConfiguration config = createWifiInfo(ssid, password, type);
		if (config == null) {
			UtilLog.e(TAG, "invalid cipher type for " + ssid);
			return false;
		}
		// Every saved entry with this SSID is removed, not only the first.
		removeExisting(ssid);
		int netId = wifiManager.addNetwork(config);
		UtilLog.d(TAG, "addNetwork " + ssid + " netId=" + netId);
		// addNetwork returns -1 on failure. In that case nothing is enabled, and the wait below
		// can only succeed if the phone is already on this SSID.
		if (netId != -1) {
			wifiManager.enableNetwork(netId, true);
			wifiManager.saveConfiguration();
			wifiManager.reconnect();
		}
		// Polls for up to 15 s every 500 ms; the final check after the loop catches a connection
		// made during the last sleep.
		long end = System.currentTimeMillis() + CONNECT_TIMEOUT;
		while (System.currentTimeMillis() < end) {
			if (ssid.equals(currentSsid()) && isWifiConnected()) {
				return true;
			}
			sleep(POLL_INTERVAL);
		}
		return ssid.equals(currentSsid()) && isWifiConnected();
	}

	/** 删掉已保存的同名配置, 以便用新密码 */
	private void removeExisting(String ssid) {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs == null) {
			return;
		}
		for (WifiConfiguration existing : configs) {
			if (existing != null && ssid.equals(stripQuotes(existing.SSID))) {
				wifiManager.removeNetwork(existing.networkId);
			}
		}
	}

	private WifiConfiguration createWifiInfo(String ssid, String password, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects the SSID in double quotes, e.g. Home is stored as "Home".
		config.SSID = "\"" + ssid + "\"";
		switch (type) {
		case WIFICIPHER_NOPASS:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		case WIFICIPHER_WEP:
			// A WEP key of 10, 26 or 58 hex digits is stored raw. Anything else, e.g. a
			// 5-character text key, is quoted so it is read as ASCII.
			if (isHexWepKey(password)) {
				config.wepKeys[0] = password;
			} else {
				config.wepKeys[0] = "\"" + password + "\"";
			}
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
			break;
		case WIFICIPHER_WPA:
			// The WPA passphrase is always quoted, marking it as text rather than a raw hex key.
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.status = WifiConfiguration.Status.ENABLED;
			break;
		// WIFICIPHER_INVALID reaches here and yields null, which connectConfigured reports as
		// failure.
		default:
			return null;
		}
		return config;
	}

	/** WEP十六进制密钥: 10, 26 或 58 位十六进制数字 */
	private static boolean isHexWepKey(String key) {
		if (key == null) {
			return false;
		}
		int len = key.length();
		if (len != 10 && len != 26 && len != 58) {
			return false;
		}
		// e.g. "0123456789" passes (length 10, all hex), while "012345678g" fails the pattern.
		return key.matches("[0-9A-Fa-f]+");
	}

	private String currentSsid() {
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info == null) {
			return "";
		}
		return stripQuotes(info.getSSID());
	}

	private boolean isWifiConnected() {
		NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Matching the SSID alone is not enough; both success checks also require this, so a
		// network that is selected but not yet connected does not count.
		return wifi != null && wifi.isConnected();
	}

	private static String stripQuotes(String ssid) {
		if (TextUtils.isEmpty(ssid)) {
			return "";
		}
		// Removes every double quote, not just the outer ones, then trims, e.g. "\"Home\"" becomes
		// Home; null or empty input gives "".
		return ssid.replace("\"", "").trim();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the thread's interrupted state stays visible after
			// the pause ends early.
			Thread.currentThread().interrupt();
		}
	}
}
