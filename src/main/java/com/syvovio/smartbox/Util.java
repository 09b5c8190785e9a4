package com.syvovio.smartbox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 智能盒子定时用的日期工具.
 */
public class Util {

	/** 今天的日期, 格式 yyyy-MM-dd */
	public static String getNowDateString() {
		return getNowDateString(new Date());
	}

	/** 指定时间的日期, 格式 yyyy-MM-dd */
	public static String getNowDateString(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/** 把 "yyyy-MM-dd H:mm:ss" 转成 Date, 格式不对时抛 ParseException */
	public static Date formatTime2Date(String time) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
		return format.parse(time);
	}
}
