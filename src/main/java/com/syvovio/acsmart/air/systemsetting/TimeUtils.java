package com.syvovio.acsmart.air.systemsetting;

/**
 * 时间转换: 把时分秒压成设备用的时间值.
 */
public class TimeUtils {

	/**
	 * 时间值按位排列: 时占第12位以上, 分占第6到11位, 秒占低6位, 即 (h<<12)|(m<<6)|s,
	 * 以十六进制数字返回 (调用方用 Integer.valueOf(s,16) 读回).
	 * 例: 14:05:30 -> 0xE15E -> "e15e".
	 */
	public static String constuctHex(int hour, int minute, int second) {
		int value = ((hour & 0x1F) << 12) | ((minute & 0x3F) << 6) | (second & 0x3F);
		return Integer.toHexString(value);
	}
}
