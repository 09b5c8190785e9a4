/*
 * Holder whose one field becomes the phone object when the class is serialised by field name.
 */
package com.syvovio.acsmart.air.control.webservice.json.data;

import com.syvovio.acsmart.gps.GpsTask;

/**
 * 手机发给空调的GPS预约数据: {"phone":{...}}.
 */
public class PhoneData {
	public GpsTask phone;
}
