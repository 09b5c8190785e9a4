package com.syvovio.smartbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvovio.acsmart.air.application.AirApplication;

/**
 * 智能盒子的配置保存 (acsn, 各WIFI密码 "pw-"+ssid, 绑定标志 bindbox).
 * 全应用共用一个 SharedPreferences 文件 "smartbox".
 */
public class PreferencesService {

	public static final String PREFERENCES_NAME = "smartbox";

	private static SharedPreferences getPreferences() {
		return AirApplication.getInstance().getApplicationContext()
				.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/** 保存一项, 调用方在主线程, 用 apply 异步写盘 */
	public static void setPreferences(String key, String value) {
		getPreferences().edit().putString(key, value).apply();
	}

	/** 读取一项, 没有时返回 "" */
	public static String getInfo(String key) {
		return getPreferences().getString(key, "");
	}
}
