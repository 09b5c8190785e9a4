/*
 * A small typed cache over one private preferences file. save overwrites a key with an int, float
 * or string, and the getters read back whatever type is stored and convert it to the type asked
 * for.
 */
package com.syvovio.acsmart.air.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地(局域网)模式下空调状态的缓存, 保存在 SharedPreferences "LocalDataManage" 中.
 * 每个键保存最后写入的类型.
 */
public class LocalDataManage {

	private static final String NAME = "LocalDataManage";
	private final SharedPreferences share;

	public LocalDataManage(Context context) {
		share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void save(String key, int value) {
		// The old value is dropped and the new one written in one editor. apply writes to disk
		// asynchronously, but reads in this process see the new value at once.
		share.edit().remove(key).putInt(key, value).apply();
	}

	public void save(String key, float value) {
		share.edit().remove(key).putFloat(key, value).apply();
	}

	public void save(String key, String value) {
		share.edit().remove(key).putString(key, value).apply();
	}

	/** 键不存在时返回默认值; 按其他类型保存的数值会被转换. */
	public int getInt(String key, int defValue) {
		// getAll is used instead of getInt, so a value stored as another type is converted instead
		// of throwing ClassCastException.
		Object value = share.getAll().get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				// Strings are parsed as float and truncated: "25.7" gives 25 and "-1.9" gives -1.
				// Unparsable text gives defValue.
				return (int) Float.parseFloat((String) value);
			} catch (NumberFormatException e) {
				return defValue;
			}
		}
		return defValue;
	}

	public float getFloat(String key, float defValue) {
		Object value = share.getAll().get(key);
		if (value instanceof Number) {
			return ((Number) value).floatValue();
		}
		if (value instanceof String) {
			try {
				return Float.parseFloat((String) value);
			} catch (NumberFormatException e) {
				return defValue;
			}
		}
		return defValue;
	}

	public void remove(String key) {
		share.edit().remove(key).apply();
	}

	public void clear() {
		share.edit().clear().apply();
	}
}
