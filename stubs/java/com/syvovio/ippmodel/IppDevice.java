/*
 * Stand-in for the maker's LAN device SDK IppDevice (vendor jar, not served by any registry): one
 * unit found on the LAN, named by its UUID (the device sn) and its numeric device id.
 */
package com.syvovio.ippmodel;

public class IppDevice {

	private final String uuid;
	private final int deviceId;
	private final String deviceType;

	protected IppDevice(String uuid, int deviceId, String deviceType) {
		this.uuid = uuid;
		this.deviceId = deviceId;
		this.deviceType = deviceType;
	}

	public String getUUID() {
		return uuid;
	}

	public int getDeviceID() {
		return deviceId;
	}

	/** The unit's type code as the app's device lists keep it ("1".."6"). */
	public String getDeviceType() {
		return deviceType;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{uuid=" + uuid + ", id=" + deviceId + ", type=" + deviceType + "}";
	}
}
