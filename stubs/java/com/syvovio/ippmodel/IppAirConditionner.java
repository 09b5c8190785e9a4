/*
 * Stand-in for the maker's LAN device SDK IppAirConditionner (vendor jar, not served by any
 * registry). The real class talks to the unit over the LAN; this stand-in is the unit: it keeps
 * the unit's state in memory, seeded from the LAN units file (see IppPlatform), and answers from
 * it. Setters change one setting and return true when the unit applied it; a unit whose room
 * temperature reads -5000 has lost its link: it applies nothing and reports power -1 (timeout).
 */
package com.syvovio.ippmodel;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class IppAirConditionner extends IppDevice {

	/** Room temperature reading of a unit whose link is lost. */
	private static final double LINK_LOST = -5000;
	/** Filter life in hours after a reset. */
	private static final int FILTER_LIFE_HOURS = 30000;

	private final String softwareVersion;
	private final String acType;
	private final Map<String, Object> state = new LinkedHashMap<String, Object>();

	/**
	 * A unit from one entry of the LAN units file: "uuid", "deviceId", "devicetype",
	 * "softwareVersion", "acType" and "state" (readings and settings by name, e.g.
	 * "roomTemperature", "powerMode", "temprature").
	 */
	public IppAirConditionner(JSONObject unit) {
		super(unit.optString("uuid", null), unit.optInt("deviceId", 0), unit.optString("devicetype", null));
		softwareVersion = unit.optString("softwareVersion", null);
		acType = unit.optString("acType", null);
		state.put("temprature", 26.0);
		state.put("vipModeAngle1", -1);
		state.put("vipModeAngle2", -1);
		state.put("vipModeAngle3", -1);
		state.put("vipModeAngle4", -1);
		JSONObject seed = unit.optJSONObject("state");
		if (seed != null) {
			Iterator<String> keys = seed.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = seed.opt(key);
				if (value instanceof Number || value instanceof String) {
					state.put(key, value);
				}
			}
		}
	}

	private synchronized boolean linkLost() {
		return getDouble("roomTemperature") == LINK_LOST;
	}

	/** Stores one setting; false when the unit cannot be reached. */
	private synchronized boolean apply(String key, Object value) {
		if (linkLost()) {
			return false;
		}
		state.put(key, value);
		return true;
	}

	private synchronized int getInt(String key) {
		Object v = state.get(key);
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		if (v instanceof String) {
			try {
				return Integer.parseInt(((String) v).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	private synchronized double getDouble(String key) {
		Object v = state.get(key);
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		if (v instanceof String) {
			try {
				return Double.parseDouble(((String) v).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	private synchronized String getString(String key) {
		Object v = state.get(key);
		return v == null ? null : v.toString();
	}

	// ---- settings ----

	/** Power 0 off / 1 on; other values are refused. */
	public boolean setPowerMode(int value) {
		return (value == 0 || value == 1) && apply("powerMode", value);
	}

	/** Set point in degrees, kept to one decimal. */
	public boolean setTemprature(float value) {
		return apply("temprature", Math.round(value * 10) / 10.0);
	}

	/** Resets the filter life to full and clears the cleaning notice. */
	public synchronized boolean setResetFilterReplaceTime(int mode) {
		if (!apply("filterReplaceTime", FILTER_LIFE_HOURS)) {
			return false;
		}
		state.put("filterState", 0);
		return true;
	}

	public boolean setWIFISSID(String ssid) {
		return apply("wifiSsid", ssid);
	}

	public boolean setWIFIPWD(String pwd) {
		return apply("wifiPwd", pwd);
	}

	public boolean setActivatonCode(String code) {
		return apply("activationCode", code);
	}

	/** Fan speed. */
	public boolean setFanSpeedMode(int value) {
		return apply("fanSpeedMode", value);
	}

	/** Work mode (also hot/cold and dehumidify). */
	public boolean setWorkMode(int value) {
		return apply("workMode", value);
	}

	/** Horizontal swing. */
	public boolean setFanDirectionHMode(int value) {
		return apply("fanDirectionHMode", value);
	}

	/** Vertical swing. */
	public boolean setFanDirectionVMode(int value) {
		return apply("fanDirectionVMode", value);
	}

	/** Fresh air. */
	public boolean setFreshAir(int value) {
		return apply("freshAir", value);
	}

	/** Sleep. */
	public boolean setSleep(int value) {
		return apply("sleep", value);
	}

	/** Electric auxiliary heat. */
	public boolean setAsistentHot(int value) {
		return apply("asistentHot", value);
	}

	/** Full automatic. */
	public boolean setFullAutomatic(int value) {
		return apply("fullAutomatic", value);
	}

	/** Smart mode. */
	public boolean setIntelligentMode(int value) {
		return apply("intelligentMode", value);
	}

	/** Unit clock (hex hhmmss as int). */
	public boolean setSystermTime(int value) {
		return apply("systermTime", value);
	}

	/** Power-on timer enabled. */
	public boolean setTimingPowerOnStatus(int value) {
		return apply("timingPowerOnStatus", value);
	}

	/** Power-off timer enabled. */
	public boolean setTimingShutDonwStatus(int value) {
		return apply("timingShutDonwStatus", value);
	}

	/** Power-on timer time. */
	public boolean setPowerOnTime(int value) {
		return apply("powerOnTime", value);
	}

	/** Power-off timer time. */
	public boolean setShutDonwTime(int value) {
		return apply("shutDonwTime", value);
	}

	/** Wind follows (1) / avoids (2) people, 0 off. */
	public boolean setWindAsPeopleMove(int value) {
		return apply("windAsPeopleMove", value);
	}

	/** Energy saving. */
	public boolean setEnergySaving(int value) {
		return apply("energySaving", value);
	}

	/** Light sensation. */
	public boolean setLightSensation(int value) {
		return apply("lightSensation", value);
	}

	/** Power off when nobody is in the room. */
	public boolean setUNManed(int value) {
		return apply("UNManed", value);
	}

	/** Monitor camera. */
	public boolean setAlarmCameralSwitchState(int value) {
		return apply("alarmCameralSwitchState", value);
	}

	/** Monitor window start. */
	public boolean setAlarmTimeBegin(int value) {
		return apply("alarmTimeBegin", value);
	}

	/** Monitor window end. */
	public boolean setAlarmTimeEnd(int value) {
		return apply("alarmTimeEnd", value);
	}

	/** Voice reminder (child project). */
	public boolean setVoiceRemindSwitchState(int value) {
		return apply("voiceRemindSwitchState", value);
	}

	/** Online low power. */
	public boolean setConnectedLowConsumptionMode(int value) {
		return apply("connectedLowConsumptionMode", value);
	}

	/** Low noise. */
	public boolean setLowSignalNoise(int value) {
		return apply("lowSignalNoise", value);
	}

	/** VIP mode. */
	public boolean setVipMode(int value) {
		return apply("vipMode", value);
	}

	/** VIP area 1. */
	public boolean setVipModeAngle1(int value) {
		return apply("vipModeAngle1", value);
	}

	/** VIP area 2. */
	public boolean setVipModeAngle2(int value) {
		return apply("vipModeAngle2", value);
	}

	/** VIP area 3. */
	public boolean setVipModeAngle3(int value) {
		return apply("vipModeAngle3", value);
	}

	/** VIP area 4. */
	public boolean setVipModeAngle4(int value) {
		return apply("vipModeAngle4", value);
	}

	/** Child protection. */
	public boolean setChildPrect(int value) {
		return apply("childPrect", value);
	}

	/** Automatic air refresh. */
	public boolean setAutoAirFresh(int value) {
		return apply("autoAirFresh", value);
	}

	/** Comfort self-adaption. */
	public boolean setComfortAdj(int value) {
		return apply("comfortAdj", value);
	}

	/** People scan. */
	public boolean setPopDynident(int value) {
		return apply("popDynident", value);
	}

	/** Filter notice type. */
	public boolean setFilterMode(int value) {
		return apply("filterMode", value);
	}

	/** Filter notice time. */
	public boolean setFilterTime(int value) {
		return apply("filterTime", value);
	}

	/** Automatic PM upper limit. */
	public boolean setAutoPMRange(int value) {
		return apply("autoPMRange", value);
	}

	/** AC self-adaption run mode. */
	public boolean setAdapterMode(int value) {
		return apply("adapterMode", value);
	}

	/** A smart box (type 6) takes its whole infrared frame (hex) here; getIRArrayParameters reads it back. */
	public boolean setIRArrayParameters(String frame) {
		return apply("irArrayParameters", frame);
	}

	// ---- readings ----

	/** Room temperature; -5000 when the link is lost. */
	public double getRoomTemperature() {
		return getDouble("roomTemperature");
	}

	/** Set point in degrees. */
	public double getTemprature() {
		return getDouble("temprature");
	}

	public double getOutdoorTemperature() {
		return getDouble("outdoorTemperature");
	}

	/** Total energy used. */
	public double getPower() {
		return getDouble("power");
	}

	public float getHumidity() {
		return (float) getDouble("humidity");
	}

	/** 0 off, 1 on; -1 (timeout) when the link is lost. */
	public int getPowerMode() {
		return linkLost() ? -1 : getInt("powerMode");
	}

	/**
	 * The multi-mode flags, one '0'/'1' each: wind follows people, comfort self-adaption, people
	 * scan, child project (voice reminder), power off when nobody is in, light sensation.
	 */
	public synchronized String getFunctionStatus() {
		StringBuilder sb = new StringBuilder();
		sb.append(getInt("windAsPeopleMove") != 0 ? '1' : '0');
		sb.append(getInt("comfortAdj") != 0 ? '1' : '0');
		sb.append(getInt("popDynident") != 0 ? '1' : '0');
		sb.append(getInt("voiceRemindSwitchState") != 0 ? '1' : '0');
		sb.append(getInt("UNManed") != 0 ? '1' : '0');
		sb.append(getInt("lightSensation") != 0 ? '1' : '0');
		return sb.toString();
	}

	/** The infrared people-sensor array as the unit reports it (seeded text), or a box's last frame. */
	public String getIRArrayParameters() {
		return getString("irArrayParameters");
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	/** Model name of the unit. */
	public String getAcType() {
		return acType;
	}

	public int getAsistentHot() {
		return getInt("asistentHot");
	}

	public int getFullAutomatic() {
		return getInt("fullAutomatic");
	}

	public int getWorkMode() {
		return getInt("workMode");
	}

	public int getFanDirectionHMode() {
		return getInt("fanDirectionHMode");
	}

	public int getFanDirectionVMode() {
		return getInt("fanDirectionVMode");
	}

	public int getSleep() {
		return getInt("sleep");
	}

	public int getFunSpeedMode() {
		return getInt("fanSpeedMode");
	}

	public int getTimingPowerOnStatus() {
		return getInt("timingPowerOnStatus");
	}

	public int getTimingShutDonwStatus() {
		return getInt("timingShutDonwStatus");
	}

	public int getPowerOnTime() {
		return getInt("powerOnTime");
	}

	public int getShutDonwTime() {
		return getInt("shutDonwTime");
	}

	public int getAirQualityLevel() {
		return getInt("airQualityLevel");
	}

	public int getFreshAir() {
		return getInt("freshAir");
	}

	public int getIntelligentMode() {
		return getInt("intelligentMode");
	}

	public int getWindAsPeopleMove() {
		return getInt("windAsPeopleMove");
	}

	public int getConnectedLowConsumptionMode() {
		return getInt("connectedLowConsumptionMode");
	}

	public int getVoiceRemindSwitchState() {
		return getInt("voiceRemindSwitchState");
	}

	public int getFilterState() {
		return getInt("filterState");
	}

	public int getFilterMode() {
		return getInt("filterMode");
	}

	public int getAlarmCameralSwitchState() {
		return getInt("alarmCameralSwitchState");
	}

	public int getAdapterMode() {
		return getInt("adapterMode");
	}

	public int getAutoAirFresh() {
		return getInt("autoAirFresh");
	}

	public int getAutoPMRange() {
		return getInt("autoPMRange");
	}

	public int getFilterReplaceTime() {
		return getInt("filterReplaceTime");
	}

	public int getAcEnergySaving() {
		return getInt("energySaving");
	}

	public int getAcLightSensation() {
		return getInt("lightSensation");
	}

	public int getUNManed() {
		return getInt("UNManed");
	}

	public int getAcLowSignalNoise() {
		return getInt("lowSignalNoise");
	}

	public int getVipMode() {
		return getInt("vipMode");
	}

	public int getVipModeAngle1() {
		return getInt("vipModeAngle1");
	}

	public int getVipModeAngle2() {
		return getInt("vipModeAngle2");
	}

	public int getVipModeAngle3() {
		return getInt("vipModeAngle3");
	}

	public int getVipModeAngle4() {
		return getInt("vipModeAngle4");
	}

	public int getChildPrect() {
		return getInt("childPrect");
	}

	public int getComfortAdj() {
		return getInt("comfortAdj");
	}

	public int getPopDynident() {
		return getInt("popDynident");
	}

	public int getFilterTime() {
		return getInt("filterTime");
	}

	public int getChildKickQuilt() {
		return getInt("childKickQuilt");
	}

	public int getChildLockMode() {
		return getInt("childLockMode");
	}

	@Override
	public synchronized String toString() {
		return "IppAirConditionner{uuid=" + getUUID() + ", id=" + getDeviceID() + ", type=" + getDeviceType()
				+ ", version=" + softwareVersion + ", model=" + acType + ", state=" + state + "}";
	}
}
