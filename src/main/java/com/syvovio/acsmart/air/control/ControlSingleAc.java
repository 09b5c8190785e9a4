/*
 * Controls one air conditioner behind getters and setters that pick a transport from controlMode.
 * Values 0 and 2 command the IppAirConditionner directly and read back values cached through
 * LocalDataManage. Any other value builds an order JSON with Utils, sends it over
 * XmppControl.mCurChat, and reads state from the shared ACDataEngine.mStatus strings. Device type
 * 6 also routes writes through SmartBoxUtil and remote reads through OperConstanByte. Local
 * getters return only what queryAllStatus, querySingleStatus or updateIppReportData last saved
 * under the matching key, so one of those refresh paths has to run before the cached values track
 * the device.
 */
package com.syvovio.acsmart.air.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.data.ServerACBaseInfoDataDetail;
import com.syvovio.acsmart.air.control.webservice.json.tools.IppPlatFormCon;
import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.box.OperConstanByte;
import com.syvovio.acsmart.air.page1.box.PropertyUtil;
import com.syvovio.acsmart.air.page1.box.SmartBoxUtil;
import com.syvovio.acsmart.air.page1.box.json.UploadOrderToAli;
import com.syvovio.acsmart.air.page1.pbqc.IConstants;
import com.syvovio.acsmart.air.systemsetting.TimeUtils;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.UtilTools;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.aiip.stack.AiipDdfTimeT;
import com.syvovio.ippctrl.IppPlatform;
import com.syvovio.ippmodel.IppAirConditionner;
import com.syvovio.smartbox.Util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance per listed unit. Most public fields double as the last value read or written: each
 * getter overwrites its field on every call, so a field read directly may be stale. The numeric
 * command codes sent by the remote setters are the same wid numbers that updateIppReportData maps
 * to local storage keys.
 */
public class ControlSingleAc implements IConstants {
	private static final String TAG = "ControlSingleAc";
	/** 空调在列表中的位置. */
	public int position;
	/** 空调sn. */
	public String sn;
	/** 使用服务器控制时保存空调参数. */
	public Device controlAcWeb;
	/** 使用局域网控制时保存空调参数. */
	public IppAirConditionner controlAcLocal;
	/** 使用哪种控制方式. */
	int controlMode;
	public boolean isWallAc;
	/** 开关机. */
	public int power;
	/** 无人关机. */
	public int nobodyPowerOff;

	public byte airDection;

	/**
	 * Context for every LocalDataManage built in local-mode getters and setters. The constructor
	 * does not set it, so setContext has to be called before the cache is read.
	 */
	private Context mContext;

	public void setContext(Context context) {
		this.mContext = context;
	}

	/**
	 * 空调控制构造方法,保存sn和用哪种方式进行控制的参数.
	 * 
	 * @param controlMode
	 *            0和2:本地控制; 其他:远程控制
	 * @param position
	 *            空调在列表中的位置
	 * @param controlAc
	 */
	public ControlSingleAc(int controlMode, int position, Object controlAc) {
		this.controlMode = controlMode;
		this.position = position;
		// Modes 0 and 2 expect an IppAirConditionner and take the serial from its UUID. Any other
		// mode expects a Device and takes its acsn. The other device field stays null, and passing
		// the wrong object type fails at the cast with ClassCastException.
		if (controlMode == 0 || controlMode == 2) {
			this.controlAcLocal = (IppAirConditionner) controlAc;
			sn = controlAcLocal.getUUID();
		} else {
			this.controlAcWeb = (Device) controlAc;
			sn = controlAcWeb.acsn;
		}
		// Whichever object was set supplies the model string that UtilTools.getDeviceType maps to
		// a type number. For type 6 the per-serial property file is initialised when its content
		// contains "err"; otherwise saved status is restored from it. This runs before devicetype
		// is assigned, so it does not use getDeviceType below.
		if (UtilTools.getDeviceType(controlAcWeb != null ? controlAcWeb.acmodel : controlAcLocal.getAcType()) == 6) {
			if (PropertyUtil.getPropertyFromFile(sn).contains("err")) {
				PropertyUtil.initData(sn);
			} else {
				PropertyUtil.recoveryStatusFromFile(sn);
			}
		}
	}

	// 未设置设备类型时默认为3
	public int getDeviceType() {
		// Parses the public devicetype string, which callers assign directly, so a non-numeric
		// value throws NumberFormatException. Null or empty gives 3, which lands in the 1–3 group
		// that the timing setters handle together.
		if (!TextUtils.isEmpty(devicetype)) {
			return Integer.parseInt(devicetype);
		}
		return 3;
	}

	/**
	 * These private ints keep the last remote value parsed by their getters. Where a getter
	 * catches a parse failure, it returns the previous value (initially 0) instead of failing.
	 */
	private int autoScanPeople;

	private int peopleAdkust;

	private int vipMode;

	private int vipAreaMode;

	private int airfreshNoticeTime;

	private int strainerLevel;

	private int strainerNoticeTime;

	private int lowPower;

	private int protectStatus;

	private int childProjectStatus;

	private int onlineLowPowerMode;

	private int autoPMRange;

	private int autoFreshStatus;

	/**
	 * Base info filled once by getAboutInfo. While it is non-null getAboutInfo does not fetch
	 * again, and getSocVer, getAcType and getAcNumber dereference it, so it must be filled before
	 * they are called.
	 */
	private ServerACBaseInfoDataDetail info;

	private int acSelfAdapter;

	private int screenMonitorTipType;

	private byte clearDust;

	private byte appUpgrade;

	private byte delteMessage;

	private UploadOrderToAli uploadOrderToAli;

	public String devicetype;

	public int hotCold;

	public float[][] powerConsumption;

	public float airRefreshRunTime;

	public byte timingOnRepeat;
	public byte humanRecognition;
	public byte filterNetNeedClear;
	public byte airNeedClear;

	public double temperature;

	/**
	 * 获取风量.
	 */
	public int getWindSpeed() {
		// Local modes read the speed cached under "windspeed" by the refresh methods. Remote type
		// 6 asks OperConstanByte, and other remote types parse ac0x0504, which throws
		// NumberFormatException when that field is null or not numeric.
		if (controlMode == 0 || controlMode == 2) {
			windSpeed = new LocalDataManage(mContext).getInt("windspeed", 0);
		} else {
			if (getDeviceType() == 6) {
				windSpeed = OperConstanByte.getSpeed();
			} else {
				windSpeed = Integer.parseInt(ACDataEngine.mStatus.ac0x0504);
			}
		}
		return windSpeed;
	}
	public int getAirfreshNoticeTime() {
		if (controlMode == 0 || controlMode == 2) {


		} else {
			// Remote parse of ac0x0550 is guarded: a null or non-numeric field is printed and the
			// previous value is returned.
			try {
				airfreshNoticeTime = Integer.parseInt(ACDataEngine.mStatus.ac0x0550);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return airfreshNoticeTime;
	}

	public int getStrainerLevel() {
		// The local value comes from the "filterState" key, which queryAllStatus fills for types
		// 1–3 and which report wid 1361 updates. The remote value parses ac0x0551 and keeps the
		// previous value on failure.
		if (controlMode == 0 || controlMode == 2) {
			strainerLevel = new LocalDataManage(mContext).getInt("filterState", 0);
		} else {
			try {
				strainerLevel = Integer.parseInt(ACDataEngine.mStatus.ac0x0551);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strainerLevel;
	}

	public int getStrainerNoticeTime() {
		// The local value uses the "filterTime" key, written by report wid 1360 and by
		// querySingleStatus. The remote branch parses the same ac0x0550 field that
		// getAirfreshNoticeTime reads, so both return the same remote number.
		if (controlMode == 0 || controlMode == 2) {
			strainerNoticeTime = new LocalDataManage(mContext).getInt("filterTime", 0);
		} else {
			try {
				strainerNoticeTime = Integer.parseInt(ACDataEngine.mStatus.ac0x0550);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strainerNoticeTime;
	}

	/** 风量 */
	public int windSpeed;

	/**
	 * 设置风量.
	 */
	public void setWindSpeed(int windSpeed) {
		// For type 6 the speed goes to SmartBoxUtil first. Each branch below then hands
		// SmartBoxUtil the local device or the current chat instead of sending the value itself.
		if (getDeviceType() == 6) {
			SmartBoxUtil.setSpeed(windSpeed);
		}
		if (controlMode == 0 || controlMode == 2) {
			// Stamps AirApplication.controlLsatTime with the current time. Among the setters here,
			// only those for speed, horizontal and vertical swing, electric heating, sleep and
			// fresh air stamp it in local mode.
			AirApplication.controlLsatTime = new Date().getTime();
			Log.d("time", "controlLsatTime = " + AirApplication.controlLsatTime);
			UtilLog.e("zaokun", "ControlSingleAc setWindSpeed spped=" + windSpeed);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(this.controlAcLocal);
			} else {
				boolean result = controlAcLocal.setFanSpeedMode(windSpeed);
				UtilLog.e("zaokun", "ControlSingleAc setWindSpeed spped===== " + result + windSpeed);
			}
		} else {
			// The remote branch stores the requested speed before sending, so the field shows the
			// request until the next getWindSpeed overwrites it from status.
			this.windSpeed = windSpeed;
			Utils utils = new Utils();
			// The order carries command code 1284, which updateIppReportData stores as
			// "windspeed". The value travels as decimal text, so speed 3 is sent as "3".
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1284,
					Integer.toString(this.windSpeed));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setWindSpeed remote jsonString=" + jasonString);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setXMPP(XmppControl.mCurChat);
			} else {
				// mCurChat is a static of XmppControl, so every instance sends through whichever
				// chat session is current at the time of the call.
				XmppControl.mCurChat.sendComand(jasonString);
			}
		}
	}

	/**
	 * 获取温度.
	 * 
	 * @return
	 */

	public double getTemperature() {
		// The local value is the float cached as "currenttemp". The remote value parses ac0x0502,
		// the same field that setTemperature writes before sending, so a read right after a remote
		// set returns the formatted request.
		if (controlMode == 0 || controlMode == 2) {
			temperature = new LocalDataManage(mContext).getFloat("currenttemp", 0);
		} else {
			temperature = Float.parseFloat(ACDataEngine.mStatus.ac0x0502);
		}
		return temperature;
	}

	/**
	 * 设置温度.
	 */

	public void setTemperature(double temperature) {
		UtilLog.e("zaokun", "ControlSingleAc setTemperature temperature=" + temperature);
		// The pattern "#.0" keeps one decimal, so 25.46 becomes "25.5" and 26 becomes "26.0". That
		// text is parsed back to float, so the device, the cache and SmartBoxUtil all receive the
		// rounded value.
		DecimalFormat decimalFormat = new DecimalFormat("#.0");
		if (getDeviceType() == 6) {
			SmartBoxUtil.setTemp(Float.parseFloat(decimalFormat.format(temperature)));
		}
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "ControlSingleAc setTemperature temperature=" + Float.parseFloat(decimalFormat.format(temperature)));
			try {
				LocalDataManage manage = new LocalDataManage(mContext);
				// The cache is written before the device call, so getTemperature and
				// getTemperatureCurrent return the new value even if the device rejects it. A
				// failed save is printed and the device is still commanded.
				manage.save("currenttemp", Float.parseFloat(decimalFormat.format(temperature)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(this.controlAcLocal);
			} else {
				boolean result = controlAcLocal.setTemprature(Float.parseFloat(decimalFormat.format(temperature)));
				Log.d("zaokun", "ControlSingleAc setTemperature temperature=---------" + result);
			}
		} else {
			this.temperature = temperature;
			// Writes the formatted text into the shared status so readers of ac0x0502 see the new
			// value before any report arrives.
			ACDataEngine.mStatus.ac0x0502 = decimalFormat.format(temperature);

			Utils utils = new Utils();
			// Sent under code 1282 as one-decimal text, such as "25.5". Reports for this code come
			// back in tenths, which updateIppReportData divides by 10.
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1282,
					decimalFormat.format(temperature));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setTemperature remote jsonString=" + jasonString);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setXMPP(XmppControl.mCurChat);
			} else {
				XmppControl.mCurChat.sendComand(jasonString);
			}
		}
	}

	/** 室内温度 */
	public double temperatureIndoor;

	/**
	 * 获取室内温度
	 */
	public double getTemperatureIndoor() {
		// The local key "temperatureIndoor" is filled by queryAllStatus, by querySingleStatus from
		// its connection-check reading, and by report wid 1296. The remote value parses ac0x0510
		// without a guard.
		if (controlMode == 0 || controlMode == 2) {
			temperatureIndoor = new LocalDataManage(mContext).getFloat("temperatureIndoor", 0);
		} else {
			temperatureIndoor = Float.parseFloat(ACDataEngine.mStatus.ac0x0510);
		}
		Log.e(TAG, "getTemperatureIndoor()" + temperatureIndoor);
		return temperatureIndoor;
	}

	/**
	 * 设置室内温度.
	 */

	public void setTemperatureIndoor(float temperature) {
		// Only remote mode keeps the value, and only in the field. The next getTemperatureIndoor
		// overwrites it from status.
		if (controlMode != 0 && controlMode != 2) {
			this.temperatureIndoor = temperature;
		}
	}

	/** 室外温度 */
	public double temperatureOutdoor;

	/**
	 * 获取室外温度.
	 * 
	 */
	public double getTemperatureOutdoor() {
		// The local key "temperatureOutdoor" arrives in tenths through report wid 1304, so 123 is
		// stored as 12.3. The remote value parses ac0x0518 without a guard.
		if (controlMode == 0 || controlMode == 2) {
			temperatureOutdoor = new LocalDataManage(mContext).getFloat("temperatureOutdoor", 0);
		} else {
			temperatureOutdoor = Float.parseFloat(ACDataEngine.mStatus.ac0x0518);
		}
		return temperatureOutdoor;
	}

	/**
	 * 设置室外温度.
	 */

	public void setTemperatureOutdoor(float temperatureOutdoor) {
		if (controlMode == 0) {

		} else {

		}
	}

	/** 当前温度 */
	public double temperatureCurrent;

	/**
	 * 获取当前温度.
	 * 
	 */
	public double getTemperatureCurrent() {
		// Same sources as getTemperature, except that remote type 6 asks OperConstanByte.
		// queryAllStatus stores 24 under "currenttemp" whenever the device reports a setpoint
		// outside 16–32.
		if (controlMode == 0 || controlMode == 2) {
			temperatureCurrent = new LocalDataManage(mContext).getFloat("currenttemp", 0);
		} else {
			if (getDeviceType() == 6) {
				temperatureCurrent = OperConstanByte.getTemp();
			} else {
				temperatureCurrent = Float.parseFloat(ACDataEngine.mStatus.ac0x0502);
			}
		}
		Log.e(TAG, "getTemperatureCurrent():" + temperatureCurrent);
		return temperatureCurrent;
	}

	/**
	 * 设置当前温度.
	 */

	public void setTemperatureCurrent(float temperature) {
		// Unlike setTemperature, there is no rounding, no cache write and no type-6 handling.
		// Local mode passes the float as given. Remote mode sends Float.toString under code 1282,
		// so 25f goes out as "25.0".
		if (controlMode == 0 || controlMode == 2) {
			controlAcLocal.setTemprature(temperature);
		} else {
			this.temperatureCurrent = temperature;
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1282,
					Float.toString((float) temperatureCurrent));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setTemperatureCurrent remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}
	}

	/** 室内湿度 */
	public float humidityIndoor;

	/**
	 * 获取室内湿度.
	 * 
	 * @return
	 */
	public float getHumidityIndoor() {
		// Remote parses ac0x0514 as an int and widens it, so "55" reads as 55.0.
		// getHumidityOutdoor reads the same status field remotely.
		if (controlMode == 0 || controlMode == 2) {
			humidityIndoor = new LocalDataManage(mContext).getFloat("humidityIndoor", 0);
		} else {
			humidityIndoor = Integer.parseInt(ACDataEngine.mStatus.ac0x0514);

		}
		return humidityIndoor;
	}

	/**
	 * 设置室内湿度.
	 */

	public void setHumidityIndoor(byte humidity) {
		if (controlMode == 0 || controlMode == 2) {
		} else {
			this.humidityIndoor = humidity;
		}
	}

	/** 室外湿度 */
	public float humidityOutdoor;

	/**
	 * 获取室外湿度.
	 * 
	 * @return
	 */
	public float getHumidityOutdoor() {
		if (controlMode == 0 || controlMode == 2) {
			humidityOutdoor = new LocalDataManage(mContext).getFloat("humidityOutdoor", 0);
		} else {
			// Remote reads the same ac0x0514 field as the indoor getter, so both humidity getters
			// return one value in remote mode. Only the local keys differ.
			humidityOutdoor = Integer.parseInt(ACDataEngine.mStatus.ac0x0514);
		}
		return humidityOutdoor;
	}

	/**
	 * 设置室外湿度.
	 */

	public void setHumidityOutdoor(float humidityOutdoor) {
		if (controlMode == 0) {
		} else {
		}
	}

	/** 节能 */
	public int savaEnergy;

	/**
	 * 获取节能状态.
	 * 
	 * @return
	 */

	public int getSavaEnergy() {

		// The whole body is guarded, so any failure returns the previous value. A null ac0x051F
		// also leaves the previous value.
		try {
			if (controlMode == 0 || controlMode == 2) {
				LocalDataManage manage = new LocalDataManage(mContext);
				boolean s = ACDataEngine.getSingleAc().isWallAc;
				savaEnergy = manage.getInt("savaEnergy", 0);
			} else {
				boolean s = ACDataEngine.getSingleAc().isWallAc;
				if (ACDataEngine.mStatus.ac0x051F != null) {
					savaEnergy = Integer.parseInt(ACDataEngine.mStatus.ac0x051F);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return savaEnergy;
	}

	/**
	 * 设置节能状态.
	 */

	public void setSavaEnergy(int savaEnergy) {
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "setSavaEnergy " + savaEnergy);
			boolean s = ACDataEngine.getSingleAc().isWallAc;
			controlAcLocal.setEnergySaving(savaEnergy);
		} else {
			this.savaEnergy = savaEnergy;
			Utils utils = new Utils();
			boolean s = ACDataEngine.getSingleAc().isWallAc;
			// Code 1311 is the wid that updateIppReportData stores as "savaEnergy", the key the
			// local getter reads.
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1311,
					Integer.toString(savaEnergy));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");

			XmppControl.mCurChat.sendComand(jasonString);
			UtilLog.e("zaokun", "setSavaEnergy remote jsonString=" + jasonString);
		}

	}

	/** 光感 */
	public int lightSensation;

	/**
	 * 获取光感状态.
	 * 
	 * @return
	 */

	public int getLightSensation() {
		// The local key "lightSensation" is written by report wid 1312 and by queryAllStatus from
		// the field. The remote value parses ac0x0520 without a guard.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			boolean s = ACDataEngine.getSingleAc().isWallAc;
			lightSensation = manage.getInt("lightSensation", 0);
		} else {
			boolean s = ACDataEngine.getSingleAc().isWallAc;
			lightSensation = Integer.parseInt(ACDataEngine.mStatus.ac0x0520);
		}
		return lightSensation;
	}

	/**
	 * 设置光感开关.
	 */

	public void setLightSensation(int lightSensation) {
		if (controlMode == 0 || controlMode == 2) {
			boolean s = ACDataEngine.getSingleAc().isWallAc;
			UtilLog.e("zaokun", "setLightSensation before" + lightSensation);
			UtilLog.e("zaokun", "@controlAcLocal before== " + controlAcLocal.toString());

			controlAcLocal.setLightSensation(lightSensation);

			UtilLog.e("zaokun", "setLightSensation " + lightSensation);

		} else {
			this.lightSensation = lightSensation;
			Utils utils = new Utils();
			boolean s = ACDataEngine.getSingleAc().isWallAc;
			// Code 1312 maps to the "lightSensation" key on report. The field is updated only in
			// remote mode.
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1312,
					Integer.toString(lightSensation));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setLightSensation remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}

	}

	/** 微弱风 */
	public int lowNoise;

	/**
	 * 获取微弱风开不开.
	 * 
	 * @return
	 */

	public int getLowNoise() {
		// The local key "lowNoise" is filled by report wid 1338 or by querySingleStatus. The
		// remote value parses ac0x053A without a guard.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			boolean s = ACDataEngine.getSingleAc().isWallAc;
			lowNoise = manage.getInt("lowNoise", 0);
		} else {
			boolean s = ACDataEngine.getSingleAc().isWallAc;
			lowNoise = Integer.parseInt(ACDataEngine.mStatus.ac0x053A);
		}
		return lowNoise;
	}

	/**
	 * 设置微弱风.
	 */

	public void setLowNoise(int lowNoise) {
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "setLowNoise=" + lowNoise);
			boolean s = ACDataEngine.getSingleAc().isWallAc;
			controlAcLocal.setLowSignalNoise(lowNoise);
		} else {
			this.lowNoise = lowNoise;
			Utils utils = new Utils();
			boolean s = ACDataEngine.getSingleAc().isWallAc;
			// Code 1338 is stored as "lowNoise" when reported back.
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1338,
					Integer.toString(lowNoise));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setLightSensation remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}

	}

	/**
	 * 人数识别.
	 * 
	 * @return
	 */

	public byte getHumanRecognition() {
		if (controlMode == 0) {
		} else {
		}
		return 0;
	}

	/**
	 * 设置人数识别状态.
	 */

	public void setHumanRecognition(byte humanRecognition) {
		if (controlMode == 0) {
		} else {
		}
	}

	/** 风随人动状态 */
	public int windBlowForHuman;

	/**
	 * 获取风随人动状态.
	 */

	public int getWindBlowForHuman() {
		// A local variable shadows the field. Local mode returns the cached "windBlowForHuman" key
		// without touching the field. Remote mode parses ac0x050F into the field only when it is
		// non-empty, so an empty status returns the last parsed value.
		int windBlowForHuman;
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			windBlowForHuman = manage.getInt("windBlowForHuman", 0);
		} else {
			if (ACDataEngine.mStatus.ac0x050F != null && !"".equals(ACDataEngine.mStatus.ac0x050F)) {
				this.windBlowForHuman = Integer.parseInt(ACDataEngine.mStatus.ac0x050F);
			}
			windBlowForHuman = this.windBlowForHuman;
		}
		return windBlowForHuman;
	}

	/**
	 * 设置风随人动状态.
	 */

	public void setWindBlowForHuman(int windBlowFollowHuman) {
		// Unlike setWindBlowAgainstHuman, this writes neither ac0x050F nor the field. A remote get
		// right after it returns the old status until a report arrives.
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "设置风随人动模式  windBlowFollowHuman=" + windBlowFollowHuman);
			controlAcLocal.setWindAsPeopleMove(windBlowFollowHuman);
		} else {
			Utils utils = new Utils();
			String jasonString = utils
					.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1295, Integer.toString(windBlowFollowHuman));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setWindBlowForHuman remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);

		}

	}

	/** 风逆人动状态 */
	public int windBlowAgainstHuman;

	/**
	 * 获取风逆人动状态.
	 */
	public int getWindBlowAgainstHuman() {
		// Reads the same local key and the same status field as getWindBlowForHuman, so both
		// getters return the same number. The direction is carried by the value; getModeValue
		// gives 1 and 2 different labels.
		int windBlowAgainstHuman;
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			windBlowAgainstHuman = manage.getInt("windBlowForHuman", 0);
		} else {
			if (ACDataEngine.mStatus.ac0x050F != null && !"".equals(ACDataEngine.mStatus.ac0x050F)) {
				this.windBlowAgainstHuman = Integer.parseInt(ACDataEngine.mStatus.ac0x050F);
			}
			windBlowAgainstHuman = this.windBlowAgainstHuman;
		}
		return windBlowAgainstHuman;
	}

	/**
	 * 设置风逆人动状态.
	 */

	public void setWindBlowAgainstHuman(int windBlowAgainstHuman) {
		// Local mode calls the same setWindAsPeopleMove as setWindBlowForHuman, and remote mode
		// uses the same code 1295. Only the value passed tells the directions apart.
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "设置是风逆人动 windBlowAgainstHuman=" + windBlowAgainstHuman);
			controlAcLocal.setWindAsPeopleMove(windBlowAgainstHuman);
		} else {
			// Status and field are written before sending, so an immediate get returns the
			// requested value.
			ACDataEngine.mStatus.ac0x050F = windBlowAgainstHuman + "";
			this.windBlowAgainstHuman = windBlowAgainstHuman;
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1295,
					Integer.toString(windBlowAgainstHuman));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setWindBlowAgainstHuman remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);

		}
	}

	/** 滤网检测状态 */
	public byte filterNetDetection;

	/**
	 * 获取滤网检测状态.
	 */

	public byte getFilterNetDetection() {
		if (controlMode == 0) {
		} else {
		}
		return 0;
	}

	/**
	 * 设置滤网检测状态.
	 */

	public void setFilterNetDetection(byte filterNetDetection) {
		if (controlMode == 0) {
		} else {
		}

	}

	/**
	 * 重置滤芯寿命
     */
	public void resetFilterRemainTime(int mode){
		// Both branches set the remaining filter value to 30000 at once: the "leftHourFilter" key
		// locally, ac0x0517 remotely. getRemainDays returns 30000 straight away, without waiting
		// for the device.
		if (controlMode == 0 || controlMode == 2) {
			controlAcLocal.setResetFilterReplaceTime(mode);
			LocalDataManage manage = new LocalDataManage(mContext);
			manage.save("leftHourFilter", 30000);
		} else {
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1310,
					Integer.toString(mode));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setWindBlowAgainstHuman remote jsonString=" + jasonString);

			// The shared status is overwritten before the order with code 1310 is sent, so it
			// changes even if sending fails.
			ACDataEngine.mStatus.ac0x0517 = "30000";
			XmppControl.mCurChat.sendComand(jasonString);
		}
	}

	/**
	 * 获取空调方向感应状态.
	 */

	public byte getAirDection() {
		if (controlMode == 0) {
		} else {
		}
		return 0;
	}

	/**
	 * 设置空调方向状态.
	 */

	public void setAirDection(byte airDection) {
		if (controlMode == 0) {
		} else {
		}
	}

	/** 定时开机状态 */
	public int timingPowerOn;

	/**
	 * 获取定时开机状态.
	 */

	public int getTimingPowerOn(Context con) {
		// Reads the cache through the Context argument, not mContext, so it works before
		// setContext has been called.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(con);
			timingPowerOn = manage.getInt("isTimingPowerOn", 0);
		} else {
			// For type 6, an enabled timer is checked against its stored moment. The "timer"
			// preferences keep the time under sn + "poweron" and the date under sn +
			// "powerondate", joined as date, space, time and ":59". Once that moment is in the
			// past, the status is cleared to 0 and saved back, so a timer that already fired reads
			// as off.
			if (getDeviceType() == 6) {
				timingPowerOn = OperConstanByte.getTimeOnStatus("on");
				try {
					if (timingPowerOn == 1) {
						String onTime = con.getSharedPreferences("timer", Context.MODE_PRIVATE).getString(sn + "poweron", "00:00");
						String onDate = con.getSharedPreferences("timer", Context.MODE_PRIVATE).getString(sn + "powerondate", "00:00");

						Date onMoment = Util.formatTime2Date(onDate + " " + onTime + ":59");
						Date now = new Date();
						if (onMoment.before(now)) {
							timingPowerOn = 0;
							SmartBoxUtil.saveTimeOnStatus("on", timingPowerOn);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Other remote types parse ac0x050B only when it is non-null. A null leaves the
				// previous value.
				if (ACDataEngine.mStatus.ac0x050B != null) {
					timingPowerOn = Integer.parseInt(ACDataEngine.mStatus.ac0x050B);
				}
			}
		}
		return timingPowerOn;
	}

	/**
	 * 设置定时开机状态.
	 */

	public void setTimingPowerOn(int timingPowerOn, byte OnRepeat) {
		// Type 6 saves the status through SmartBoxUtil before either branch. The same call is what
		// the expiry check in getTimingPowerOn uses to clear it.
		if (getDeviceType() == 6) {
			SmartBoxUtil.saveTimeOnStatus("on", timingPowerOn);
		}
		if (controlMode == 0 || controlMode == 2) {
			// Types 1–3, including the default 3, sync the device clock first.
			// TimeUtils.constuctHex builds a string from hour, minute and second, which is parsed
			// as base 16 with 2 added, so a string "1E" would send 32. Types 4, 5 and others skip
			// the sync.
			switch (getDeviceType()) {
			case 1:
			case 2:
			case 3:
				Date nowDate = new Date();
				int systermTime = Integer.valueOf(TimeUtils.constuctHex(nowDate.getHours(), nowDate.getMinutes(), nowDate.getSeconds()), 16);
				controlAcLocal.setSystermTime(systermTime + 2);
				break;
			case 4:

				break;
			case 5:

				break;
			default:
				break;
			}
			// Every local type sends the status to the device and caches it as "isTimingPowerOn".
			// For type 6, SmartBoxUtil then also gets the device object.
			controlAcLocal.setTimingPowerOnStatus(timingPowerOn);
			LocalDataManage manage = new LocalDataManage(mContext);
			manage.save("isTimingPowerOn", timingPowerOn);
			UtilLog.e("zaokun", "timingPowerOn=" + timingPowerOn);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(this.controlAcLocal);
			}
		} else {
			// The remote payload depends on the type. Types 1–3 send the current "HH:mm", a dash
			// and the status, so at 14:05 with status 1 the payload is "14:05-1". Types 4 and 5
			// send the status alone. Any other type leaves "0".
			String timingPowerOnString = "0";
			switch (getDeviceType()) {
			case 1:
			case 2:
			case 3:
				Date nowTime = new Date();
				DateFormat df = new SimpleDateFormat("HH:mm");
				timingPowerOnString = df.format(nowTime) + "-" + timingPowerOn;
				break;
			case 4:

				timingPowerOnString = Integer.toString(timingPowerOn);
				break;
			case 5:
				timingPowerOnString = Integer.toString(timingPowerOn);

				break;
			default:
				break;
			}
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1291,
					timingPowerOnString);
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setTimingPowerOn remote jsonString=" + jasonString);
			// Type 6 sends nothing remotely here; its status already went to SmartBoxUtil at the
			// top.
			if (getDeviceType() == 6) {
			} else {
				XmppControl.mCurChat.sendComand(jasonString);
			}

		}
		// The field is set on every path, including type 6, after the command has been issued.
		this.timingPowerOn = timingPowerOn;
	}

	/** 定时关机状态 */
	public int timingPowerOff;

	/**
	 * 获取定时关机状态.
	 */
	public int getTimingPowerOff(Context con) {
		// Mirrors getTimingPowerOn, using the "isTimingPowerOff" key, the sn + "poweroff" and sn +
		// "poweroffdate" preferences, the "off" status and ac0x050D.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(con);
			timingPowerOff = manage.getInt("isTimingPowerOff", 0);
		} else {
			if (getDeviceType() == 6) {
				timingPowerOff = OperConstanByte.getTimeOnStatus("off");
				try {
					if (timingPowerOff == 1) {
						String offTime = con.getSharedPreferences("timer", Context.MODE_PRIVATE).getString(sn + "poweroff", "00:00");
						String offDate = con.getSharedPreferences("timer", Context.MODE_PRIVATE).getString(sn + "poweroffdate", "00:00");
						Date offMoment = Util.formatTime2Date(offDate + " " + offTime + ":59");
						Date now = new Date();
						if (offMoment.before(now)) {
							timingPowerOff = 0;
							SmartBoxUtil.saveTimeOnStatus("off", timingPowerOff);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (ACDataEngine.mStatus.ac0x050D != null) {
					timingPowerOff = Integer.parseInt(ACDataEngine.mStatus.ac0x050D);
				}
			}
		}
		return timingPowerOff;
	}

	/**
	 * 设置定时关机状态.
	 */

	public void setTimingPowerOff(int timingPowerOff, byte OnRepeat) {
		UtilLog.e("zaokun", "timingPowerOff=" + timingPowerOff);
		// Type 6 saves the off status through SmartBoxUtil before either branch, matching
		// setTimingPowerOn.
		if (getDeviceType() == 6) {
			SmartBoxUtil.saveTimeOnStatus("off", timingPowerOff);
		}
		if (controlMode == 0 || controlMode == 2) {
			switch (getDeviceType()) {
			case 1:
			case 2:
			case 3:
				Date nowDate = new Date();
				int systermTime = Integer.valueOf(TimeUtils.constuctHex(nowDate.getHours(), nowDate.getMinutes(), nowDate.getSeconds()), 16);
				controlAcLocal.setSystermTime(systermTime + 2);
				break;
			case 4:

				break;
			case 5:

				break;
			default:
				break;
			}
			UtilLog.e("zaokun", "timingPowerOff=" + timingPowerOff);
			// Unlike setTimingPowerOn, local type 6 writes neither the device status nor the
			// "isTimingPowerOff" key; only SmartBoxUtil receives the device object. Remote mode
			// uses code 1293 with the same per-type payloads as the on timer.
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(this.controlAcLocal);
			} else {
				controlAcLocal.setTimingShutDonwStatus(timingPowerOff);
				LocalDataManage manage = new LocalDataManage(mContext);
				manage.save("isTimingPowerOff", timingPowerOff);
			}
		} else {
			String timingPowerOffString = "0";
			switch (getDeviceType()) {
			case 1:
			case 2:
			case 3:
				Date nowTime = new Date();
				DateFormat df = new SimpleDateFormat("HH:mm");
				timingPowerOffString = df.format(nowTime) + "-" + timingPowerOff;
				break;
			case 4:
				timingPowerOffString = Integer.toString(timingPowerOff);

				break;
			case 5:
				timingPowerOffString = Integer.toString(timingPowerOff);
				break;
			default:
				break;
			}
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1293,
					timingPowerOffString);
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setTimingPowerOff remote jsonString=" + jasonString);
			if (getDeviceType() == 6) {
			} else {
				XmppControl.mCurChat.sendComand(jasonString);
			}

		}
		this.timingPowerOff = timingPowerOff;
	}

	/** 定时开机时间 */
	public int timingPowerOnTime;

	/**
	 * 获取定时开机时间.
	 * 
	 * @return
	 */
	public int getTimingPowerOnTime() {
		// The local key "timingPowerOnTime" is written by queryAllStatus, by querySingleStatus and
		// by report wid 1292.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			timingPowerOnTime = manage.getInt("timingPowerOnTime", 0);
		} else {
			// Remote parsing runs only for a non-empty ac0x050C. Non-numeric text raises
			// NumberFormatException, which is printed and leaves the previous value;
			// getTimingPowerOnTimeGui returns that raw text instead.
			try {
				if (ACDataEngine.mStatus.ac0x050C != null && !"".equals(ACDataEngine.mStatus.ac0x050C)) {
					timingPowerOnTime = Integer.parseInt(ACDataEngine.mStatus.ac0x050C);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return timingPowerOnTime;
	}

	public String getTimingPowerOnTimeGui() {
		// Returns ac0x050C unchanged, or "" when it is null or empty. It reads the shared status
		// in every control mode, including local ones.
		String timingOnTimeGui = "";

		try {
			if (ACDataEngine.mStatus.ac0x050C != null && !"".equals(ACDataEngine.mStatus.ac0x050C)) {
				timingOnTimeGui = ACDataEngine.mStatus.ac0x050C;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return timingOnTimeGui;
	}

	/**
	 * 设置定时开机时间.
	 */

	public void setTimingPowerOnTime(int timingPowerOnTime, byte OnRepeat, AiipDdfTimeT ddfTime) {
		UtilLog.e("zaokun", "ControlSingleAc timingPowerOnTime=" + timingPowerOnTime + "2");

		// Type 6 hands ddfTime to SmartBoxUtil before either branch, so ddfTime must be non-null
		// for type 6 and for types 1–3.
		if (getDeviceType() == 6) {
			SmartBoxUtil.setTimeOn(ddfTime);
		}

		if (controlMode == 0 || controlMode == 2) {
			// Types 1–3 sync the clock as setTimingPowerOn does, then encode ddfTime's hour and
			// minute with zero seconds through constuctHex, parse that as base 16 and add 2. Types
			// 4 and 5 add 2 to the caller's timingPowerOnTime instead and ignore ddfTime here.
			switch (getDeviceType()) {
			case 1:
			case 2:
			case 3:
				Date nowDate = new Date();
				int systermTime = Integer.valueOf(TimeUtils.constuctHex(nowDate.getHours(), nowDate.getMinutes(), nowDate.getSeconds()), 16);
				controlAcLocal.setSystermTime(systermTime + 2);
				UtilLog.d("liujin", "on:setSystermTime");
				int value = Integer.valueOf(TimeUtils.constuctHex(ddfTime.hour, ddfTime.minute, 0), 16);
				controlAcLocal.setPowerOnTime(value + 2);
				UtilLog.d("liujin", "on:setPowerOnTime");
				break;
			case 4:
				controlAcLocal.setPowerOnTime(timingPowerOnTime + 2);
				break;
			case 5:
				controlAcLocal.setPowerOnTime(timingPowerOnTime + 2);
				break;
			default:
				break;
			}
			UtilLog.e("zaokun", "ControlSingleAc timingPowerOnTime=" + timingPowerOnTime + "2");
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(this.controlAcLocal);
			}
		} else {
			// For types 1–3 the remote payload is now and target, each formatted as "HH:mm" and
			// joined by a dash. The target is today with ddfTime's hour and minute, so at 09:10
			// with ddfTime 22:30 the payload is "09:10-22:30". Types 4 and 5 send the number
			// alone, under code 1292.
			String timingPowerOnTimeString = "0";
			switch (getDeviceType()) {
			case 1:
			case 2:
			case 3:
				Date target = new Date();
				Date nowTime = new Date();

				target.setHours(ddfTime.hour);
				target.setMinutes(ddfTime.minute);

				DateFormat df = new SimpleDateFormat("HH:mm");
				timingPowerOnTimeString = df.format(nowTime) + "-" + df.format(target);
				break;
			case 4:
				timingPowerOnTimeString = String.valueOf(timingPowerOnTime);
				break;
			case 5:
				timingPowerOnTimeString = String.valueOf(timingPowerOnTime);
				break;
			default:
				break;
			}
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1292,
					timingPowerOnTimeString);
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setTimingPowerOnTime remote jsonString=" + jasonString);
			if (getDeviceType() == 6) {
			} else {
				XmppControl.mCurChat.sendComand(jasonString);
			}
		}
		// Setting a time always marks the on-timer field as enabled, whichever branch ran. The
		// cached "isTimingPowerOn" key is not changed here.
		timingPowerOn = 1;
	}

	/**
	 * 定时关机时间.
	 */
	public int timingPowerOffTime;

	public int getTimingPowerOffTime() {
		// Mirror of getTimingPowerOnTime, using the "timingPowerOffTime" key and ac0x050E, with
		// the same guard against empty or non-numeric text.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			timingPowerOffTime = manage.getInt("timingPowerOffTime", 0);
		} else {
			if (ACDataEngine.mStatus.ac0x050E != null && !"".equals(ACDataEngine.mStatus.ac0x050E)) {
				try {
					timingPowerOffTime = Integer.parseInt(ACDataEngine.mStatus.ac0x050E);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}
		}

		return timingPowerOffTime;
	}

	public String getTimingPowerOffTimeGui() {
		// Returns ac0x050E as text, or "" when it is null or empty, in every control mode.
		String timingOffTimeGui = "";
		if (ACDataEngine.mStatus.ac0x050E != null && !"".equals(ACDataEngine.mStatus.ac0x050E)) {
			timingOffTimeGui = ACDataEngine.mStatus.ac0x050E;
		}

		return timingOffTimeGui;
	}

	/**
	 * 设置定时关机时间.
	 */

	public void setTimingPowerOffTime(int timingPowerOffTime, byte OnRepeat, AiipDdfTimeT ddfTime) {
		UtilLog.e("zaokun", "ControlSingleAc timingPowerOffTime=" + timingPowerOffTime + "2");
		// Mirror of setTimingPowerOnTime for the off timer: the device gets setShutDonwTime,
		// remote orders use code 1294, and type 6 goes through SmartBoxUtil.setTimeOff.
		if (getDeviceType() == 6) {
			SmartBoxUtil.setTimeOff(ddfTime);
		}

		if (controlMode == 0 || controlMode == 2) {
			switch (getDeviceType()) {
			case 1:
			case 2:
			case 3:
				Date nowDate = new Date();
				int systermTime = Integer.valueOf(TimeUtils.constuctHex(nowDate.getHours(), nowDate.getMinutes(), nowDate.getSeconds()), 16);
				controlAcLocal.setSystermTime(systermTime + 2);
				UtilLog.d("liujin", "off:setSystermTime");
				int value = Integer.valueOf(TimeUtils.constuctHex(ddfTime.hour, ddfTime.minute, 0), 16);
				controlAcLocal.setShutDonwTime(value + 2);
				UtilLog.d("liujin", "off:setShutDonwTime");

				break;
			case 4:
				controlAcLocal.setShutDonwTime(timingPowerOffTime + 2);
				break;
			case 5:
				controlAcLocal.setShutDonwTime(timingPowerOffTime + 2);
				break;
			default:
				break;
			}
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(this.controlAcLocal);
			}
		} else {
			// The payloads are built the same way as for the on timer, so at 23:00 with target
			// 06:45 the remote text is "23:00-06:45".
			String timingPowerOffTimeString = "0";
			switch (getDeviceType()) {
			case 1:
			case 2:
			case 3:
				Date target = new Date();
				Date nowTime = new Date();

				target.setHours(ddfTime.hour);
				target.setMinutes(ddfTime.minute);

				DateFormat df = new SimpleDateFormat("HH:mm");
				timingPowerOffTimeString = df.format(nowTime) + "-" + df.format(target);
				break;
			case 4:
				timingPowerOffTimeString = String.valueOf(timingPowerOffTime);

				break;
			case 5:
				timingPowerOffTimeString = String.valueOf(timingPowerOffTime);
				break;
			default:
				break;
			}
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1294,
					timingPowerOffTimeString);
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setTimingPowerOffTime remote jsonString=" + jasonString);
			if (getDeviceType() == 6) {
			} else {
				XmppControl.mCurChat.sendComand(jasonString);
			}

		}
		// Marks the off-timer field as enabled on every path, as setTimingPowerOnTime does for the
		// on timer.
		timingPowerOff = 1;

	}

	public int getTimingOnRepeat() {
		// Returns the on-timer status field, not timingOnRepeat. Local modes only set
		// timingOnRepeat to 1 as a side effect.
		if (controlMode == 0 || controlMode == 2) {
			timingOnRepeat = 1;
		} else {

		}
		return timingPowerOn;
	}

	/**
	 * 获取滤网是否需要清理.
	 * 
	 * @return
	 */
	public byte getFilterNetNeedClear() {
		if (controlMode == 0) {
		} else {
		}
		return filterNetNeedClear;
	}

	/** 滤网最后清理日期 */
	public long filterNetLastClearTime;

	/**
	 * 获取滤网最后清理日期.
	 * 
	 * @return
	 */
	public long getFilterNetLastClearTime() {
		if (controlMode == 0) {
		} else {
		}
		return filterNetLastClearTime;
	}

	/**
	 * 获取空调是否需要清理.
	 */

	public byte getAirNeedClear() {
		if (controlMode == 0) {
		} else {
		}
		return airNeedClear;
	}

	/** 空调最后清理日期 */
	public long airLastClearTime;

	/**
	 * 获取空调最后清理日期.
	 * 
	 * @return
	 */
	public long getAirLastClearTime() {
		if (controlMode == 0) {
		} else {
		}
		return airLastClearTime;
	}

	/** app是否有新版本需要升级 */
	public byte appHasNewVersion;

	/**
	 * 获取app是否有新版本需要升级.
	 * 
	 * @return
	 */
	public byte getAppHasNewVersion() {
		if (controlMode == 0) {
		} else {
		}
		return appHasNewVersion;
	}

	/** app上次升级日期 */
	public long appLastUpgradeTime;

	/**
	 * 获取app上次升级日期.
	 * 
	 * @return
	 */

	public long getAppLastUpgradeTime() {
		if (controlMode == 0) {
		} else {
		}
		return appLastUpgradeTime;
	}

	/** 感应器是否需要更换 */
	public byte sensorNeedChange;

	/**
	 * 获取感应器是否需要更换.
	 * 
	 * @return
	 */

	public byte getSensorNeedChange() {
		if (controlMode == 0) {
		} else {
		}
		return sensorNeedChange;
	}

	/** 感应器最后更换日期 */
	public long sensorLastChangeTime;

	/**
	 * 获取感应器最后更换日期.
	 * 
	 * @return
	 */

	public long getSensorLastChangeTime() {
		if (controlMode == 0) {
		} else {
		}
		return sensorLastChangeTime;
	}

	/**
	 * 删除消息.
	 * 
	 * @type
	 */
	public void deleteMessage(byte type) {
		if (controlMode == 0 || controlMode == 2) {
			Log.e(TAG, "删除消息 type:" + type);
		} else {
			Log.e(TAG, "删除消息 type:" + type);
		}
	}

	/**
	 * 清洁空气.
	 */
	public void clearAir(byte fresh) {
		// Acts only in local modes and drops setFreshAir's boolean result; setAirRefresh returns
		// it instead.
		if (controlMode == 0 || controlMode == 2) {
			controlAcLocal.setFreshAir(fresh);
		}
	}

	/**
	 * 升级app.
	 */
	public void upgradeApp() {
		if (controlMode == 0) {
		} else {
		}
	}

	/**
	 * 连接wifi.
	 * 
	 * @wifiName
	 * @wifiPass
	 */
	public void setWifi(String wifiName, String wifiPass) {
		// Sends the SSID, then the password, to the device in local modes only. In remote mode the
		// call has no effect.
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "setWifi username=" + wifiName);
			controlAcLocal.setWIFISSID(wifiName);
			controlAcLocal.setWIFIPWD(wifiPass);
		}

	}

	/**
	 * 设置wifi密码并作为激活码下发.
	 */
	public void setWifiPwd(String pwd) {
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "setWifi  password");
			controlAcLocal.setWIFIPWD(pwd);
			// Blocks the calling thread for 200 ms between the password and the activation code,
			// so the two writes reach the device apart. The call should not run on the main
			// thread.
			SystemClock.sleep(200);
			controlAcLocal.setActivatonCode(pwd);
		}
	}

	public void setLocalMode() {
		if (controlMode == 0) {
		} else {
		}
	}

	/**
	 * 设置开关机.
	 */
	public void setPower(byte power) {
		// Type 6 passes the state to SmartBoxUtil first. Unlike most type-6 setters, the local
		// branch also calls setPowerMode on the device directly before handing it to SmartBoxUtil.
		if (getDeviceType() == 6) {
			SmartBoxUtil.setPower(power);
		}
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "setPower power=" + power);

			controlAcLocal.setPowerMode(power);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(this.controlAcLocal);
			}
			// The field is updated in both branches, so getPower's cached copy matches the request
			// until the next refresh.
			this.power = power;
		} else {
			this.power = power;
			Utils utils = new Utils();
			// Uses command code 1, which updateIppReportData stores as "power", with the byte's
			// decimal text as the value.
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1, Integer.toString(power));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setPower remote jsonString=" + jasonString);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setXMPP(XmppControl.mCurChat);
			} else {
				XmppControl.mCurChat.sendComand(jasonString);
			}
		}
	}

	/**
	 * 获取开关机.
	 */

	public int getPower() {
		// The local key "power" is written by queryAllStatus, querySingleStatus and report wid 1.
		// The remote value parses ac0x0001 without a guard, and type 6 asks OperConstanByte.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			power = manage.getInt("power", 0);
			UtilLog.e("zaokun", "getPower() power=" + power);
		} else {
			if (getDeviceType() == 6) {
				power = OperConstanByte.getPower();
			} else {
				power = Integer.parseInt(ACDataEngine.mStatus.ac0x0001);
			}
		}
		return power;
	}

	/**
	 * 左右出风风向.
	 */
	public int horizontalWind;

	public int getHorizontalWind() {
		// The local key "isHorizontalWind" is fed by wid 1285. The remote value parses ac0x0505
		// only when non-null; type 6 reads the "Hor" direction from OperConstanByte.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			horizontalWind = manage.getInt("isHorizontalWind", 0);
		} else {
			if (getDeviceType() == 6) {
				horizontalWind = OperConstanByte.getWindDiretion("Hor");
			} else {
				if (ACDataEngine.mStatus.ac0x0505 != null) {
					horizontalWind = Integer.parseInt(ACDataEngine.mStatus.ac0x0505);
				}
			}
		}
		return horizontalWind;
	}

	public void setHorizontalWind(int horizontalWind) {
		UtilLog.e("zaokun", "setHorizontalWind value:" + horizontalWind);
		// Type 6 stores the direction under "Hor" in SmartBoxUtil. Other remote types send code
		// 1285, and other local types call setFanDirectionHMode.
		if (getDeviceType() == 6) {
			SmartBoxUtil.setWindDirection(horizontalWind, "Hor");
		}

		if (controlMode == 0 || controlMode == 2) {
			AirApplication.controlLsatTime = new Date().getTime();
			Log.d("time", "controlLsatTime = " + AirApplication.controlLsatTime);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(this.controlAcLocal);
			} else {
				controlAcLocal.setFanDirectionHMode(horizontalWind);
			}

		} else {
			this.horizontalWind = horizontalWind;
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1285,
					Integer.toString(this.horizontalWind));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setHorizontalWind remote jsonString=" + jasonString);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setXMPP(XmppControl.mCurChat);
			} else {
				XmppControl.mCurChat.sendComand(jasonString);
			}
		}
	}

	/**
	 * 上下出风风向.
	 */
	public int verticalWind;

	public void setVerticalWind(int verticalWind) {
		// Counterpart of setHorizontalWind for the vertical direction, using "Ver",
		// setFanDirectionVMode and code 1286.
		if (getDeviceType() == 6) {
			SmartBoxUtil.setWindDirection(verticalWind, "Ver");
		}
		if (controlMode == 0 || controlMode == 2) {
			AirApplication.controlLsatTime = new Date().getTime();
			Log.d("time", "controlLsatTime = " + AirApplication.controlLsatTime);
			UtilLog.e("zaokun", "ControlSingleAc setVerticalWind " + verticalWind);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(this.controlAcLocal);
			} else {
				controlAcLocal.setFanDirectionVMode(verticalWind);
			}

		} else {
			this.verticalWind = verticalWind;
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1286,
					Integer.toString(this.verticalWind));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setHorizontalWind remote jsonString=" + jasonString);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setXMPP(XmppControl.mCurChat);
			} else {
				XmppControl.mCurChat.sendComand(jasonString);
			}
		}
	}

	public int getVerticalWind() {
		// The local key "isVerWind" is filled by queryAllStatus only for some devicetype values
		// and is 0 otherwise. The remote value parses ac0x0506 without a guard.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			verticalWind = manage.getInt("isVerWind", 0);
		} else {
			if (getDeviceType() == 6) {
				verticalWind = OperConstanByte.getWindDiretion("Ver");
			} else {
				verticalWind = Integer.parseInt(ACDataEngine.mStatus.ac0x0506);
			}
		}
		return verticalWind;
	}

	/** 工作模式 */
	public int mode;

	/**
	 * 获取模式.
	 */
	public int getMode() {
		// The local key "workmode" is shared with getHotCold and getDehumidify, and ac0x0503 is
		// shared remotely, so all three return the same number.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			mode = manage.getInt("workmode", 0);
		} else {
			if (getDeviceType() == 6) {
				mode = OperConstanByte.getMode();
			} else {
				mode = Integer.parseInt(ACDataEngine.mStatus.ac0x0503);
			}
		}
		return mode;
	}

	/**
	 * 设置模式.
	 */
	public void setMode(int mode) {
		// Type 6 passes the mode to SmartBoxUtil.setSmartmode. Remote mode uses code 1283, the
		// same code that setHotCold and setDehumidify send.
		if (getDeviceType() == 6) {
			SmartBoxUtil.setSmartmode(mode);
		}
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "mode=" + mode);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(controlAcLocal);
			} else {
				controlAcLocal.setWorkMode(mode);
			}

		} else {
			this.mode = mode;
			Utils utils = new Utils();

			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1283,
					Integer.toString(mode));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setMode remote jsonString=" + jasonString);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setXMPP(XmppControl.mCurChat);
			} else {
				XmppControl.mCurChat.sendComand(jasonString);
			}
		}
	}

	/** 冷暖模式 */
	public int getHotCold() {
		// Same key and status field as getMode. The remote value parses only when ac0x0503 is
		// non-null, and otherwise keeps the previous value.
		if (controlMode == 0 || controlMode == 2) {
			hotCold = new LocalDataManage(mContext).getInt("workmode", 0);
		} else {
			if (ACDataEngine.mStatus.ac0x0503 != null) {
				hotCold = Integer.parseInt(ACDataEngine.mStatus.ac0x0503);
			}
		}
		return hotCold;
	}

	public void setHotCold(byte hotCold) {
		// Sends the same work-mode command as setMode but without any type-6 routing; in local
		// mode the byte widens to the device's int argument.
		if (controlMode == 0 || controlMode == 2) {
			controlAcLocal.setWorkMode(hotCold);
		} else {
			this.hotCold = hotCold;
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1283,
					Integer.toString(this.hotCold));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setHotCold remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}
	}

	/** 智能调控状态 */
	public byte smartMode;

	/**
	 * 获取智能模式.
	 * 
	 * @return
	 */
	public byte getSmartMode() {
		if (controlMode == 0) {
		} else {
		}
		return smartMode;
	}

	/**
	 * 设置智能模式.
	 * 
	 * @param smartMode
	 */

	public void setSmartMode(byte smartMode) {
		// Code 1301 is stored as "smartMode" on report. queryAllStatus reads this setting only for
		// types 1–3.
		if (controlMode == 0 || controlMode == 2) {
			controlAcLocal.setIntelligentMode(smartMode);
		} else {
			this.smartMode = smartMode;
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1301,
					Integer.toString(smartMode));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setSmartMode remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}
	}

	/**
	 * 设置儿童保护提醒.
	 */
	public void setSmartRemind(byte mode) {
		// Tests controlMode == 1 for the remote path, unlike the 0-or-2 test used elsewhere. Every
		// mode other than 1, including values outside 0–2, goes to the local device. The remote
		// order uses code 1350, which maps to the "childPrect" key.
		if (controlMode == 1) {
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1350,
					Integer.toString(mode));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			Log.d("smart", "setSmartRemind remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		} else {
			controlAcLocal.setChildPrect(mode);
		}
	}

	public String getSmartRemind() {
		String mode;
		if (controlMode == 0 || controlMode == 2) {
			new AsyncTaskControl(mContext, null);
			new AsyncTaskControl.IAirControl() {

				@Override
				public String airControl() {
					return String.valueOf(controlAcLocal.getChildPrect());
				}
			};
			new AsyncTaskControl.IUiCallback() {

				@Override
				public void uiCallback(String ret) {
				}
			};
			// The value returned comes from a direct getChildPrect call on the calling thread.
			// Remote mode returns ac0x0546 as is, which can be null, as the other status fields
			// can.
			mode = String.valueOf(controlAcLocal.getChildPrect());
		} else {
			mode = ACDataEngine.mStatus.ac0x0546;
		}
		return mode;
	}

	/**
	 * 设备自动判断模式.
	 */
	public int autoMode;

	public int getAutoMode() {
		// The local key "automode" is fed by wid 1281 and by the refresh methods. The remote value
		// parses ac0x0501 only when non-null; type 6 asks OperConstanByte.
		if (controlMode == 0 || controlMode == 2) {
			autoMode = 0;
			LocalDataManage manage = new LocalDataManage(mContext);
			autoMode = manage.getInt("automode", 0);
		} else {
			if (getDeviceType() == 6) {
				autoMode = OperConstanByte.getAutoMode();
			} else {
				String string = ACDataEngine.mStatus.ac0x0501;
				if (string != null) {
					autoMode = Integer.parseInt(string);
				}
			}
		}
		return autoMode;
	}

	/**
	 * 设置设备自动判断模式.
	 */
	public void setAutoMode(int autoMode) {
		// Type 6 always passes 9 to setSmartmode, and local non-6 devices always get
		// setFullAutomatic(1), so in local mode the argument reaches only the log. Remote mode
		// sends it under code 1281.
		if (getDeviceType() == 6) {
			SmartBoxUtil.setSmartmode(9);
		}
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "setAutoMode=" + autoMode);
			UtilLog.e("zaokun", "setAutoMode setFullAutomatic mode=" + autoMode);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(this.controlAcLocal);
			} else {
				controlAcLocal.setFullAutomatic(1);
			}
		} else {
			this.autoMode = autoMode;
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1281,
					Integer.toString(this.autoMode));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setAutoMode remote jsonString=" + jasonString);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setXMPP(XmppControl.mCurChat);
			} else {
				XmppControl.mCurChat.sendComand(jasonString);
			}
		}
	}

	/** Wi-Fi模式 */
	public byte wifiMode;

	/**
	 * 获取Wi-Fi模式.
	 * 
	 * @return
	 */

	public byte getWifiMode() {
		if (controlMode == 0 || controlMode == 2) {

		} else {
			wifiMode = 0;
		}
		return wifiMode;
	}

	/**
	 * 电辅热.
	 */
	public int electricalHeating;

	public int getElectricalHeating() {
		// The local key "asistenthot" is fed by wid 1289. Remote type 6 asks OperConstanByte, and
		// other types parse ac0x0509.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			electricalHeating = manage.getInt("asistenthot", 0);
		} else {
			if (getDeviceType() == 6) {
				electricalHeating = OperConstanByte.getElectricity();
			} else {
				electricalHeating = Integer.parseInt(ACDataEngine.mStatus.ac0x0509);
			}
		}
		return electricalHeating;
	}

	public int electricalHeating_Real;

	/**
	 * Same sources as getElectricalHeating, except that remote type 6 still parses ac0x0509
	 * instead of asking OperConstanByte.
	 */
	public int getElectricalHeating_Real() {
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			electricalHeating_Real = manage.getInt("asistenthot", 0);
		} else {
			electricalHeating_Real = Integer.parseInt(ACDataEngine.mStatus.ac0x0509);
		}
		return electricalHeating_Real;
	}

	/**
	 * 设置电辅热.
	 * 
	 * @param electricalHeating
	 */
	public void setElectricalHeating(int electricalHeating) {
		// Type 6 hands the value to SmartBoxUtil.setWarmHot. Remote mode uses code 1289, which is
		// stored back as "asistenthot".
		UtilLog.e("zaokun", "setElectricalHeating value:" + electricalHeating);
		if (getDeviceType() == 6) {
			SmartBoxUtil.setWarmHot(electricalHeating);
		}
		if (controlMode == 0 || controlMode == 2) {
			AirApplication.controlLsatTime = new Date().getTime();
			Log.d("time", "controlLsatTime = " + AirApplication.controlLsatTime);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(controlAcLocal);
			} else {
				controlAcLocal.setAsistentHot(electricalHeating);
			}
		} else {
			this.electricalHeating = electricalHeating;
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1289,
					Integer.toString(this.electricalHeating));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setElectricalHeating remote jsonString=" + jasonString);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setXMPP(XmppControl.mCurChat);
			} else {
				XmppControl.mCurChat.sendComand(jasonString);
			}
		}
	}

	/**
	 * 睡眠状态.
	 */
	public int sleep;

	public int getSleep() {
		// The local key "sleep" is fed by wid 1288. The remote value parses ac0x0508 without a
		// guard; type 6 asks OperConstanByte.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			sleep = manage.getInt("sleep", 0);
		} else {
			if (getDeviceType() == 6) {
				sleep = OperConstanByte.getSleep();
			} else {
				sleep = Integer.parseInt(ACDataEngine.mStatus.ac0x0508);
			}

		}
		return sleep;
	}

	public int getAutoScanpeoples() {
		// The local key "popDynident" is filled by wid 1357 or querySingleStatus. The remote value
		// parses ac0x054D and keeps the previous value on failure.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			autoScanPeople = manage.getInt("popDynident", 0);
		} else {
			try {
				autoScanPeople = Integer.parseInt(ACDataEngine.mStatus.ac0x054D);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return autoScanPeople;
	}

	public int getPeopleAdjust() {
		// The local key "comfortAdj" is fed by wid 1355. The remote value parses ac0x054B,
		// guarded.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			peopleAdkust = manage.getInt("comfortAdj", 0);
		} else {
			try {
				peopleAdkust = Integer.parseInt(ACDataEngine.mStatus.ac0x054B);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return peopleAdkust;
	}

	public String getMuiltyModes() {
		String s;
		// Local modes ask the device synchronously for its function status text. Remote mode
		// returns "" without contacting anything.
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.d("ControlSingleAC getMuiltyModes start");
			s = controlAcLocal.getFunctionStatus();
			UtilLog.d("ControlSingleAC getMuiltyModes end=" + s);
		} else {
			s = "";
		}
		return s;
	}

	public String getInfraredDatas() {
		// Same shape as getMuiltyModes: a synchronous device read of the IR parameters locally, ""
		// remotely.
		UtilLog.d("zaokun", "getInfraredDatas start--------------------------------------");
		String s;
		if (controlMode == 0 || controlMode == 2) {
			s = controlAcLocal.getIRArrayParameters();
			UtilLog.d("zaokun", "getInfraredDatas end------------------------------------resultString--" + s);
		} else {
			s = "";
		}
		return s;
	}

	public int getVIPMode() {
		// The local key "vipOnOff" is fed by wid 1344 and querySingleStatus. The remote value
		// parses ac0x0540, guarded.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			vipMode = manage.getInt("vipOnOff", 0);
		} else {
			try {
				vipMode = Integer.parseInt(ACDataEngine.mStatus.ac0x0540);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return vipMode;
	}

	/**
	 * 本地模式下读取保存的模式值, 只有1或2时返回, 否则返回null.
	 */
	public Map<String, Integer> getIppRefreshData(String key) {
		// Remote modes skip the branch and get an empty map, not null. Locally, a missing key
		// reads as 0 and therefore also gives null, while a stored 2 gives a map with mode 2.
		Map<String, Integer> modeMap = new HashMap<>();
		if (controlMode == 0 || controlMode == 2) {
			int mode = new LocalDataManage(mContext).getInt(key, 0);
			UtilLog.d("liujin", "getIppRefreshData mode:" + mode);
			if (mode == 1 || mode == 2) {
				modeMap.put("mode", mode);
			} else {
				modeMap = null;
			}
		}
		return modeMap;
	}

	/**
	 * 获取当前生效的区域及其模式.
	 */
	public Map<String, Integer> getVIPAreaMode() {
		Map<String, Integer> modeMap = new HashMap<>();
		// Local mode asks angles 1 to 4 in order and stops at the first whose mode is 1 or 2,
		// pairing it with code 1345 to 1348. For example, angle1 = 0 and angle2 = 2 give code 1346
		// with mode 2. If none match, null is returned.
		if (controlMode == 0 || controlMode == 2) {
			int mode = controlAcLocal.getVipModeAngle1();
			if (mode == 1 || mode == 2) {
				modeMap.put("code", 1345);
				modeMap.put("mode", mode);
			} else {
				int mode1 = controlAcLocal.getVipModeAngle2();
				if (mode1 == 1 || mode1 == 2) {
					modeMap.put("code", 1346);
					modeMap.put("mode", mode1);
				} else {
					mode1 = controlAcLocal.getVipModeAngle3();
					if (mode1 == 1 || mode1 == 2) {
						modeMap.put("code", 1347);
						modeMap.put("mode", mode1);
					} else {
						mode1 = controlAcLocal.getVipModeAngle4();
						if (mode1 == 1 || mode1 == 2) {
							modeMap.put("code", 1348);
							modeMap.put("mode", mode1);
						} else {
							modeMap = null;
						}
					}
				}
			}
		} else {
			// Remote mode walks ac0x0541 to ac0x0545 and takes the first non-zero value, so it can
			// also report code 1349 and any non-zero mode. When all are zero, or a field fails to
			// parse, the map comes back empty rather than null, because entries are added only
			// after a successful parse.
			try {
				int mode = Integer.parseInt(ACDataEngine.mStatus.ac0x0541);
				if (mode != 0) {
					modeMap.put("code", 1345);
					modeMap.put("mode", mode);
				} else {
					int mode1 = Integer.parseInt(ACDataEngine.mStatus.ac0x0542);
					if (mode1 != 0) {
						modeMap.put("code", 1346);
						modeMap.put("mode", mode1);
					} else {
						mode1 = Integer.parseInt(ACDataEngine.mStatus.ac0x0543);
						if (mode1 != 0) {
							modeMap.put("code", 1347);
							modeMap.put("mode", mode1);
						} else {
							mode1 = Integer.parseInt(ACDataEngine.mStatus.ac0x0544);
							if (mode1 != 0) {
								modeMap.put("code", 1348);
								modeMap.put("mode", mode1);
							} else {
								mode1 = Integer.parseInt(ACDataEngine.mStatus.ac0x0545);
								if (mode1 != 0) {
									modeMap.put("code", 1349);
									modeMap.put("mode", mode1);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return modeMap;
	}

	public int getAcselfAdapterStatus() {
		// A local variable shadows the field. The local key "runMode" is written by queryAllStatus
		// for types 1–3 and by report wid 1366. The remote value parses ac0x0555 and keeps the
		// previous value on failure.
		int acSelfAdapter;
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			acSelfAdapter = manage.getInt("runMode", 0);

		} else {
			try {
				this.acSelfAdapter = Integer.parseInt(ACDataEngine.mStatus.ac0x0555);
			} catch (Exception e) {
				e.printStackTrace();
			}
			acSelfAdapter = this.acSelfAdapter;
		}

		return acSelfAdapter;
	}

	public int getChildKickQuiltStatus() {
		// Always reads controlAcLocal, which the constructor sets only for modes 0 and 2, so this
		// is valid only for locally built instances.
		return controlAcLocal.getChildKickQuilt();
	}

	public int getChildLockStatus() {
		// Same precondition as getChildKickQuiltStatus: it needs an instance built in mode 0 or 2.
		return controlAcLocal.getChildLockMode();
	}

	public int getScreenMonitorTipType() {
		// The local key "filterMode" is fed by wid 1359 and queryAllStatus. The remote value
		// parses ac0x054F and keeps the previous value on failure.
		int screenMonitorTipType;
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			screenMonitorTipType = manage.getInt("filterMode", 0);
		} else {
			try {
				this.screenMonitorTipType = Integer.parseInt(ACDataEngine.mStatus.ac0x054F);
			} catch (Exception e) {
				e.printStackTrace();
			}
			screenMonitorTipType = this.screenMonitorTipType;

		}
		return screenMonitorTipType;
	}

	public int getVoiceNoteStatusMode() {
		// The local key "voiceNote" is written by setChildPeojectMode, queryAllStatus and wid
		// 1321. Remote mode parses ac0x0529, which setChildPeojectMode sets after sending, without
		// a guard, and stores it in the same private field that getOnlineLowPowerMode uses.
		int onlineLowPowerMode;
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			onlineLowPowerMode = manage.getInt("voiceNote", 0);
		} else {
			this.onlineLowPowerMode = Integer.parseInt(ACDataEngine.mStatus.ac0x0529);
			onlineLowPowerMode = this.onlineLowPowerMode;
		}
		return onlineLowPowerMode;
	}

	/**
	 * 设置睡眠状态.
	 */
	public void setSleep(byte sleep) {
		// Type 6 passes the state to SmartBoxUtil.setSleep. Remote mode sends code 1288, which is
		// stored as "sleep" on report.
		if (getDeviceType() == 6) {
			SmartBoxUtil.setSleep(sleep);
		}

		if (controlMode == 0 || controlMode == 2) {
			AirApplication.controlLsatTime = new Date().getTime();
			Log.d("time", "controlLsatTime = " + AirApplication.controlLsatTime);
			UtilLog.e("zaokun", "ControlSingleAc setSleep " + sleep);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(this.controlAcLocal);
			} else {
				controlAcLocal.setSleep(sleep);
			}
		} else {
			this.sleep = sleep;
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1288,
					Integer.toString(this.sleep));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setSleep remote jsonString=" + jasonString);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setXMPP(XmppControl.mCurChat);
			} else {
				XmppControl.mCurChat.sendComand(jasonString);
			}
		}
	}

	public void setAutoScanpeoples(byte scanPeople) {
		// Code 1357 is stored as "popDynident" on report, the key getAutoScanpeoples reads
		// locally.
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "ControlSingleAc setAutoScanpeoples " + scanPeople);
			controlAcLocal.setPopDynident(scanPeople);

		} else {
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1357, Integer.toString(scanPeople));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setAutoScanpeoples remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}
	}

	public void setVIPmode(byte vipMode) {
		// Code 1344 maps to the "vipOnOff" key read by getVIPMode. Neither branch updates the
		// field.
		if (controlMode == 0 || controlMode == 2) {
			controlAcLocal.setVipMode(vipMode);

		} else {
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1344, Integer.toString(vipMode));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setAutoScanpeoples remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}
	}

	public void setChildPeojectMode(byte childMode) {
		// Local mode both commands the device and caches "voiceNote" at once, so
		// getVoiceNoteStatusMode and getChildProjectWorkStatus see the new value before any
		// refresh. Remote mode sends code 1321.
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "ControlSingleAc setChildPeojectMode " + childMode);
			controlAcLocal.setVoiceRemindSwitchState(childMode);
			LocalDataManage manage = new LocalDataManage(mContext);
			manage.save("voiceNote", childMode);
		} else {
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1321, Integer.toString(childMode));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setAutoScanpeoples remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
			// After the order is sent, the cached voice reminder status reads the value sent.
			ACDataEngine.mStatus.ac0x0529 = Integer.toString(childMode);
		}
	}

	public void setAutoFreshMode(byte autoFresh) {
		// Code 1352 has no case in updateIppReportData, so the local "autoFresh" key changes only
		// through queryAllStatus.
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "ControlSingleAc setAutoFreshMode " + autoFresh);
			controlAcLocal.setAutoAirFresh(autoFresh);
		} else {
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0,
					1352, Integer.toString(autoFresh));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setAutoFreshMode remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}
	}

	public void setVipAreaMode(int areaPositon, int areaMode) {
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "ControlSingleAc setSleep " + sleep);
			// Local positions 1–4 map to setVipModeAngle1 to setVipModeAngle4. Any other position,
			// including 5, does nothing locally.
			switch(areaPositon){
				case 1:
					controlAcLocal.setVipModeAngle1(areaMode);
					break;
				case 2:
					controlAcLocal.setVipModeAngle2(areaMode);
					break;
				case 3:
					controlAcLocal.setVipModeAngle3(areaMode);
					break;
				case 4:
					controlAcLocal.setVipModeAngle4(areaMode);
					break;
				default:
					break;
			}
		} else {
			// Remote mode maps positions 2–5 to codes 1346–1349, and anything else, including 1,
			// to 1345. Position 3 sends code 1347.
			int code = 1345;
			if (areaPositon == 2) {
				code = 1346;
			} else if (areaPositon == 3) {
				code = 1347;
			} else if (areaPositon == 4) {
				code = 1348;
			} else if (areaPositon == 5) {
				code = 1349;
			}

			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0,
					code, Integer.toString(areaMode));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setAutoScanpeoples remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}
	}

	public void setSelfAdaption(byte selfAdaption) {
		// Local mode calls setComfortAdj; remote mode sends code 1355, which is stored as
		// "comfortAdj" on report.
		if (controlMode == 0 || controlMode == 2) {
			UtilLog.e("zaokun", "ControlSingleAc setSelfAdaption " + selfAdaption);
			controlAcLocal.setComfortAdj(selfAdaption);
		} else {
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1355,
					Integer.toString(selfAdaption));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setAutoScanpeoples remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}
	}

	/** 除湿等子模式 */

	public int dehumidify;

	/**
	 * 获取除湿等状态.
	 */

	public int getDehumidify() {
		// Reads the shared work-mode key and ac0x0503, so it returns what getMode returns.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			dehumidify = manage.getInt("workmode", 0);
		} else {
			dehumidify = Integer.parseInt(ACDataEngine.mStatus.ac0x0503);
		}
		return dehumidify;
	}

	/**
	 * 设置除湿等状态.
	 */

	public void setDehumidify(byte dehumidify) {
		// Sends the same work-mode command as setMode and setHotCold, with no type-6 routing.
		if (controlMode == 0 || controlMode == 2) {

			controlAcLocal.setWorkMode(dehumidify);
		} else {
			this.dehumidify = dehumidify;
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1283,
					Integer.toString(this.dehumidify));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setDehumidify remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}
	}

	/**
	 * 清洁空气.
	 */

	public int airRefresh;

	public Boolean setAirRefresh(byte fresh) {
		if (getDeviceType() == 6) {
			SmartBoxUtil.setAirClean(fresh + "");
		}

		// Only the local branch reports success, taken from setFreshAir's result. The remote
		// branch always falls through to false, so false from a remote call does not mean the
		// order failed.
		if (controlMode == 0 || controlMode == 2) {
			AirApplication.controlLsatTime = new Date().getTime();
			Log.d("time", "controlLsatTime = " + AirApplication.controlLsatTime);
			this.airRefresh = fresh;
			if (getDeviceType() == 6) {
				SmartBoxUtil.setControlLocal(this.controlAcLocal);
			}
			// For local type 6, SmartBoxUtil gets the device object and setFreshAir is still
			// called directly, so the device receives the command on both paths.
			if (controlAcLocal.setFreshAir(fresh)) {
				return true;
			} else {
				return false;
			}

		} else {
			// Remote mode sends code 1287, stored back as "airfresh". Type 6 hands the chat to
			// SmartBoxUtil instead of sending the JSON.
			this.airRefresh = fresh;
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1287,
					Integer.toString(fresh));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setAirRefresh remote jsonString=" + jasonString);
			if (getDeviceType() == 6) {
				SmartBoxUtil.setXMPP(XmppControl.mCurChat);
			} else {

				XmppControl.mCurChat.sendComand(jasonString);
			}
		}
		return false;
	}

	public void setAirFreshPMTopLimit(byte topLimit) {
		// Local mode passes the byte to setAutoPMRange. Remote mode sends code 1362, which has no
		// case in updateIppReportData.
		if (controlMode == 0 || controlMode == 2) {

			controlAcLocal.setAutoPMRange(topLimit);
		} else {

			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1362,
					Integer.toString(topLimit));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setAirFreshPMTopLimit remote jsonString=" + jasonString);

			XmppControl.mCurChat.sendComand(jasonString);

		}

	}

	public void setStrainerNoticeType(byte strainerNoticeType) {
		// Code 1359 is stored as "filterMode" on report, the key getScreenMonitorTipType and
		// localModeGetFilterMode read.
		if (controlMode == 0 || controlMode == 2) {

			controlAcLocal.setFilterMode(strainerNoticeType);
		} else {

			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1359,
					Integer.toString(strainerNoticeType));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setStrainerNoticeType remote jsonString=" + jasonString);

			XmppControl.mCurChat.sendComand(jasonString);

		}
	}

	public void setStrainerNoticeTime(byte strainerNoticeTime) {
		// Code 1360 is stored as "filterTime" on report, the key getStrainerNoticeTime and
		// localModeGetFilterTime read.
		if (controlMode == 0 || controlMode == 2) {
			controlAcLocal.setFilterTime(strainerNoticeTime);
		} else {

			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1360,
					Integer.toString(strainerNoticeTime));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setStrainerNoticeType remote jsonString=" + jasonString);

			XmppControl.mCurChat.sendComand(jasonString);

		}
	}

	public void setAirFreshRunTime(String time) {
		// Remote only. The time text is sent unchanged under code 1353, with no validation here.
		if (controlMode == 0 || controlMode == 2) {

		} else {

			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1353, time);
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setAirFreshRunTime remote jsonString=" + jasonString);
			UtilLog.d("setAirFreshRunTime time == " + time);
			XmppControl.mCurChat.sendComand(jasonString);

		}
	}

	public void getAirfreshRemainTime() {
		// Sends a request and returns nothing. It differs from the orders above in its first
		// argument, "freshtime" instead of "order", and sends code 1354 with value "1"; local
		// modes do nothing.
		if (controlMode == 0 || controlMode == 2) {

		} else {

			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("freshtime", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1354, "1");
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "getAirfreshRemainTime remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);

		}
	}

	public int getAirRefresh() {
		// The local key "airfresh" is fed by wid 1287. The remote value parses ac0x0507 without a
		// guard; type 6 asks OperConstanByte.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage mManage = new LocalDataManage(mContext);
			airRefresh = mManage.getInt("airfresh", 0);
		} else {
			if (getDeviceType() == 6) {
				airRefresh = OperConstanByte.getAirClean();
			} else {
				airRefresh = Integer.parseInt(ACDataEngine.mStatus.ac0x0507);
			}
		}
		return airRefresh;
	}

	// 获取新风运行时间
	public float getAirRefreshRunTime() {
		float airRefreshRunTime;
		// A local variable shadows the field. Locally, an int key is read and widened to float.
		// Remotely, ac0x0549 is parsed as float and the previous value is kept on failure.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage mManage = new LocalDataManage(mContext);
			airRefreshRunTime = mManage.getInt("airfreshruntime", 0);
		} else {
			try {
				this.airRefreshRunTime = Float.parseFloat(ACDataEngine.mStatus.ac0x0549);
			} catch (Exception e) {
				e.printStackTrace();
			}
			airRefreshRunTime = this.airRefreshRunTime;
		}
		return airRefreshRunTime;
	}

	/**
	 * 系统版本.
	 * 
	 * @return String 系统版本
	 */
	public String getVersion() {
		// Returns the Android release string in every control mode, or the text "null" when it is
		// absent.
		String version = Build.VERSION.RELEASE;
		if (controlMode == 0) {
		} else if (controlMode == 2) {

		} else {
		}
		if (version == null) {
			version = "null";
		}
		return version;
	}

	private int getVersionCode(Context sContext) {
		// Looks up the versionCode of the app's own package and returns 0 if the lookup throws
		// NameNotFoundException.
		int versionCode = 0;
		String soft_name;
		try {
			soft_name = sContext.getApplicationContext().getPackageName();
			versionCode = sContext.getPackageManager().getPackageInfo(soft_name, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取AC相关基本信息.
	 * 
	 */
	public void getAboutInfo(Context sContext, int controlMode, final Handler handler) {
		try {

			// Once info is set, every later call sends 11 to the handler at once without fetching
			// again.
			if (info != null) {
				handler.sendEmptyMessage(11);
			} else {
				// Chooses the path with the controlMode parameter, not the field. The value 1
				// fetches from the server through AsyncTaskControl; any other value reads the
				// local device synchronously on the caller's thread.
				if (controlMode == 1) {

					AsyncTaskControl staAsync = new AsyncTaskControl(sContext, null);
					AsyncTaskControl.IAirControl iControl = new AsyncTaskControl.IAirControl() {

						@Override
						public String airControl() {
							// Runs inside AsyncTaskControl and needs controlAcWeb, which is set
							// only when the instance was built for remote control.
							return ACDataEngine.mApp.getWebDeviceBaseInfo(controlAcWeb.acsn, controlAcWeb.devicetype);
						}
					};
					AsyncTaskControl.IUiCallback callBack = new AsyncTaskControl.IUiCallback() {

						@Override
						public void uiCallback(String ret) {
							// A null or empty reply sends nothing to the handler, so the caller
							// receives no message at all in that case. A reply that parses to null
							// sends 12.
							if (ret != null && !ret.equals("")) {
								Utils utils = new Utils();
								info = utils.getServerParasACsBaseInfoCodeJson(ret);
								if (info != null) {
									SharedPreferences preV = AirApplication.getInstance().getApplicationContext().getSharedPreferences("version",
											0);
									// Types 1–3 override version and model with ac0x052F and
									// ac0x0539 when those are non-empty. Types 4 and 5 read both
									// from the "version" preferences under the current single AC's
									// serial, with fixed fallbacks.
									switch (getDeviceType()) {
									case 1:
									case 2:
									case 3:
										if (!TextUtils.isEmpty(ACDataEngine.mStatus.ac0x052F)) {
											info.server.baseinfo.swver = ACDataEngine.mStatus.ac0x052F;
										}
										if (!TextUtils.isEmpty(ACDataEngine.mStatus.ac0x0539)) {
											info.server.baseinfo.acmodel = ACDataEngine.mStatus.ac0x0539;
										}
										break;

									// Keys here use ACDataEngine.getSingleAc().sn, not this
									// instance's sn, so the values come from whichever unit the
									// engine currently holds.
									case 4:
										info.server.baseinfo.swver = preV.getString(ACDataEngine.getSingleAc().sn + "version", "V 1.1.0");
										info.server.baseinfo.acmodel = preV.getString(ACDataEngine.getSingleAc().sn + "devtype", "KFR-72LW/ZDVPB(C1-H)+A2");
										break;
									case 5:
										info.server.baseinfo.swver = preV.getString(ACDataEngine.getSingleAc().sn + "version", "V 1.1.0");
										info.server.baseinfo.acmodel = preV.getString(ACDataEngine.getSingleAc().sn + "devtype", "KFR-72LW/ZDVPB(C1-H)+A2");
										break;
									default:
										break;
									}
									handler.sendEmptyMessage(11);
								} else {
									handler.sendEmptyMessage(12);
								}
							}

						}
					};
					staAsync.execute(iControl, callBack);
				} else {
					// The local path replaces the fresh object's defaults with the device's
					// software version and model only when those are non-null, then reports 11.
					info = new ServerACBaseInfoDataDetail();
					String s = controlAcLocal.getSoftwareVersion();
					if (s != null) {
						info.server.baseinfo.swver = s;
					}
					s = controlAcLocal.getAcType();
					if (s != null) {
						info.server.baseinfo.acmodel = s;
					}
					// String.valueOf turns a null UUID into the text "null", so acsn is always
					// assigned on this path.
					s = String.valueOf(controlAcLocal.getUUID());
					if (s != null) {
						info.server.baseinfo.acsn = s;
					}
					handler.sendEmptyMessage(11);
				}
			}
		} catch (Exception e) {
			// Any exception is printed and the handler gets no message, so callers waiting on 11
			// or 12 receive nothing.
			e.printStackTrace();
		}

	}

	/**
	 * soc版本.
	 * 
	 * @return stringsocver soc版本
	 */
	public String getSocVer() {
		// Requires getAboutInfo to have filled info. A missing version is returned as the text
		// "null".
		String stringsocver = info.server.baseinfo.swver;
		if (stringsocver == null) {
			stringsocver = "null";
		}
		return stringsocver;
	}

	/**
	 * 机型.
	 */
	public String getAcType() {
		// Same precondition on info as getSocVer; a missing model comes back as "null".
		String acType = info.server.baseinfo.acmodel;
		if (acType == null) {
			acType = "null";
		}
		return acType;
	}

	/**
	 * 设备号.
	 */
	public String getAcNumber() {
		// Same precondition on info; a missing serial comes back as "null".
		String acNumber = info.server.baseinfo.acsn;
		if (acNumber == null) {
			acNumber = "null";
		}
		return acNumber;
	}

	/**
	 * Pairs a cache key name with an area mode for getVipAreaAndMode.
	 */
	private class VipInfo {
		String key;
		int mode;
	}

	private VipInfo getVipAreaAndMode() {
		VipInfo info = new VipInfo();

		// Picks the first angle that is not -1, checking 1, 3 and then 2, and falls back to angle
		// 4 without checking it. The result therefore always has a key, even when every angle is
		// -1.
		int angle1 = controlAcLocal.getVipModeAngle1();
		if (angle1 != -1) {
			info.key = "areaPosition1";
			info.mode = angle1;
		} else {
			int angle3 = controlAcLocal.getVipModeAngle3();
			if (angle3 != -1) {
				info.key = "areaPosition3";
				info.mode = angle3;
			} else {
				int angle2 = controlAcLocal.getVipModeAngle2();
				if (angle2 != -1) {
					info.key = "areaPosition2";
					info.mode = angle2;
				} else {
					info.key = "areaPosition4";
					info.mode = controlAcLocal.getVipModeAngle4();
				}
			}
		}
		return info;
	}

	private void removeVipDataExcept(LocalDataManage manage, int exclude) {
		// Removes the other three areaPosition keys so that at most one area stays cached. An
		// exclude value outside 1–4 removes nothing.
		switch (exclude) {
			case 1:
				manage.remove("areaPosition2");
				manage.remove("areaPosition3");
				manage.remove("areaPosition4");
				break;
			case 2:
				manage.remove("areaPosition1");
				manage.remove("areaPosition3");
				manage.remove("areaPosition4");
				break;
			case 3:
				manage.remove("areaPosition1");
				manage.remove("areaPosition2");
				manage.remove("areaPosition4");
				break;
			case 4:
				manage.remove("areaPosition1");
				manage.remove("areaPosition2");
				manage.remove("areaPosition3");
				break;
			default:
				break;
		}
	}


	public int getNobodyPowerOff() {
		int nobodyPowerOff;
		// The local key "nobodyPowerOff" is written by wid 1314 and querySingleStatus. The remote
		// value parses ac0x0522 without a guard.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			nobodyPowerOff = manage.getInt("nobodyPowerOff", 0);
		} else {
			this.nobodyPowerOff = Integer.parseInt(ACDataEngine.mStatus.ac0x0522);
			nobodyPowerOff = this.nobodyPowerOff;
		}
		return nobodyPowerOff;
	}

	public int getOnlineLowPowerMode() {
		// The local key "onlineLowPowerMode" is fed by wid 1322 and queryAllStatus. The remote
		// value parses ac0x052A without a guard.
		int onlineLowPowerMode;
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			onlineLowPowerMode = manage.getInt("onlineLowPowerMode", 0);
		} else {
			this.onlineLowPowerMode = Integer.parseInt(ACDataEngine.mStatus.ac0x052A);
			onlineLowPowerMode = this.onlineLowPowerMode;
		}
		return onlineLowPowerMode;
	}

	public int getChildProjectStatus() {
		int childProjectStatus;
		// The local key "childPrect" is fed by wid 1350. The remote value parses ac0x0546 and
		// keeps the previous value on failure.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			childProjectStatus = manage.getInt("childPrect", 0);
		} else {
			try {
				this.childProjectStatus = Integer.parseInt(ACDataEngine.mStatus.ac0x0546);
			} catch (Exception e) {
				e.printStackTrace();
			}
			childProjectStatus = this.childProjectStatus;
		}
		return childProjectStatus;
	}

	public int getAutoPMRange() {
		int autoPMRange;
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			// A missing local key defaults to 1 here, not 0 as in the other getters. The remote
			// value parses ac0x0552 and keeps the previous value on failure.
			autoPMRange = manage.getInt("autoPMRange", 1);
		} else {
			try {
				this.autoPMRange = Integer.parseInt(ACDataEngine.mStatus.ac0x0552);
			} catch (Exception e) {
				e.printStackTrace();
			}
			autoPMRange = this.autoPMRange;
		}
		return autoPMRange;
	}

	public int getAutoFreshStatus() {
		int autoFreshStatus;
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			autoFreshStatus = manage.getInt("autoFresh", 0);
		} else {
			try {
				this.autoFreshStatus = Integer.parseInt(ACDataEngine.mStatus.ac0x0548);
			} catch (Exception e) {
				e.printStackTrace();
			}
			autoFreshStatus = this.autoFreshStatus;
		}
		return autoFreshStatus;
	}

	/**
	 * 获取空调相关数据.
	 */
	public boolean queryAllInfo() {
		// Local modes run queryAllStatus with mContext and turn any exception into false. Remote
		// modes return true without querying.
		if (controlMode == 0 || controlMode == 2) {
			boolean result = false;
			try {
				UtilLog.e("zaokun", "queryAllInfo");
				queryAllStatus(mContext);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
				UtilLog.e("zaokun", "queryAllInfo exception=" + e.toString());
			}
			return result;
		} else {
			return true;
		}
	}

	public boolean queryAllData() {
		if (controlMode == 0) {

		} else if (controlMode == 2) {

		} else {

		}
		return true;
	}

	public void setIdentifyCode(String identifycode) {
		if (controlMode == 0 || controlMode == 2) {
			// Sends the code only in local modes; remote calls have no effect.
			controlAcLocal.setActivatonCode(identifycode);
		}
	}

	public int leftHourFilter;

	public int getRemainDays() {
		// Returns the raw remaining filter value, "leftHourFilter" locally or ac0x0517 remotely.
		// No conversion to days happens here; after resetFilterRemainTime it reads 30000.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			leftHourFilter = manage.getInt("leftHourFilter", 0);
		} else {
			leftHourFilter = Integer.parseInt(ACDataEngine.mStatus.ac0x0517);
		}
		return leftHourFilter;
	}

	public int airQuality;

	public int getAirQuality() {
		// The local key "airQuality" is fed by wid 1302 and the refresh methods. The remote value
		// parses ac0x0516 without a guard.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			airQuality = manage.getInt("airQuality", 0);
		} else {
			airQuality = Integer.parseInt(ACDataEngine.mStatus.ac0x0516);
		}
		return airQuality;

	}

	public int getChildProjectWorkStatus() {
		int workStatus = 0;
		// Reads the same "voiceNote" key and ac0x0529 as getVoiceNoteStatusMode, but guards the
		// remote parse and falls back to 0.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			workStatus = manage.getInt("voiceNote", 0);
		} else {
			try {
				workStatus = Integer.parseInt(ACDataEngine.mStatus.ac0x0529);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return workStatus;
	}

	public int getProjectStatus() {
		// The local key "alarmCameralSwitchState" is written by queryAllStatus for types 1–3 and
		// by wid 1318. The remote value parses ac0x0526 without a guard.
		if (controlMode == 0 || controlMode == 2) {
			LocalDataManage manage = new LocalDataManage(mContext);
			protectStatus = manage.getInt("alarmCameralSwitchState", 0);
			UtilLog.d("liujin", "getProjectStatus:" + protectStatus);
		} else {
			protectStatus = Integer.parseInt(ACDataEngine.mStatus.ac0x0526);
		}
		return protectStatus;
	}

	public Boolean setRecord(byte[] b) {
		if (controlMode == 0) {
		}
		return false;
	}

	public void setAcSelfAdaption(byte selfAdaption) {
		// Local mode calls setAdapterMode, which queryAllStatus reads back through getAdapterMode
		// into "runMode". Remote mode sends code 1365.
		if (controlMode == 0 || controlMode == 2) {
			controlAcLocal.setAdapterMode(selfAdaption);
		} else {
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1365,
					Integer.toString(selfAdaption));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setSmartMode remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}
	}

	public void setDiscernParam(float angle, float distance, int isPlus) {
		if (controlMode == 0 || controlMode == 2) {
			// Reuses the VIP angle slots. The angle is truncated into slot 1, distance times 10 is
			// truncated into slot 2 (1.25 becomes 12), and the sign flag goes into slot 3.
			controlAcLocal.setVipModeAngle1((int) angle);
			controlAcLocal.setVipModeAngle2((int) (distance * 10));
			controlAcLocal.setVipModeAngle3(isPlus);
		} else {
			Utils utils = new Utils();
			String angleJsonStr = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1345, Integer.toString((int) angle));
			// The remote distance is sent as Float.toString(distance * 10), so 1.25 goes out as
			// "12.5", unlike the truncated 12 used locally.
			String disJsonStr = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1346, Float.toString(distance * 10));
			String plusOrMinusJsonStr = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1347, Integer.toString(isPlus));

			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setSmartMode remote jsonString=" + angleJsonStr);

			// The three orders go out 100 ms apart, blocking the caller for about 200 ms in total.
			XmppControl.mCurChat.sendComand(angleJsonStr);
			SystemClock.sleep(100);
			XmppControl.mCurChat.sendComand(disJsonStr);
			SystemClock.sleep(100);
			XmppControl.mCurChat.sendComand(plusOrMinusJsonStr);
		}
	}

	public void setNobodyPowerOff(byte nobodyPowerOff) {
		if (controlMode == 0 || controlMode == 2) {
			controlAcLocal.setUNManed(nobodyPowerOff);
		} else {
			this.nobodyPowerOff = nobodyPowerOff;
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1314, Integer.toString(nobodyPowerOff));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setSmartMode remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}
	}

	public void setMonitorTiming(String startTime, String endTime, boolean flag) {
		// Picks the remote path by ACDataEngine.mMode == 1 or by the flag, not by this instance's
		// controlMode. The remote payload is the current "HH:mm", the start and the end joined by
		// dashes, so at 20:15 it is "20:15-21:00-07:00" for 21:00 to 07:00.
		if (ACDataEngine.mMode == 1 || flag) {
			UtilLog.d("liujin", "ChildMonitor isStaMode " + flag);
			DateFormat df = new SimpleDateFormat("HH:mm");
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1319,
					df.format(new Date()) + "-" + startTime + "-" + endTime);
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setSmartMode remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		} else {
			try {
				Date nowDate = new Date();
				// The local path syncs the clock without the +2 that the timing setters add, then
				// encodes start and end with zero seconds and adds 2 to each.
				int systermTime = Integer.valueOf(TimeUtils.constuctHex(nowDate.getHours(), nowDate.getMinutes(), nowDate.getSeconds()), 16);
				controlAcLocal.setSystermTime(systermTime);
				// Expects start and end as "H:mm" text. Non-numeric parts raise
				// NumberFormatException, which is printed after the clock has already been sent.
				String[] time1 = startTime.split(":");
				String[] time2 = endTime.split(":");
				String diffStartString = "";
				String diffEndString = "";
				String hourString = time1[0];
				String minString = time1[1];
				String hourEndString = time2[0];
				String minEndString = time2[1];
				diffStartString = TimeUtils.constuctHex(Integer.parseInt(hourString), Integer.parseInt(minString), 0);
				diffEndString = TimeUtils.constuctHex(Integer.parseInt(hourEndString), Integer.parseInt(minEndString), 0);
				int value = Integer.valueOf(diffStartString, 16);
				controlAcLocal.setAlarmTimeBegin(value + 2);
				value = Integer.valueOf(diffEndString, 16);
				controlAcLocal.setAlarmTimeEnd(value + 2);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public void setOpenCamera(byte switchState, boolean flag) {
		// Uses the same mode test as setMonitorTiming. Remote mode sends code 1318; when that code
		// is reported, updateIppReportData reads the state from the device instead of using the
		// reported value.
		if (ACDataEngine.mMode == 1 || flag) {
			UtilLog.d("liujin", "ChildMonitor isStaMode " + flag);
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1318, Integer.toString(switchState));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setSmartMode remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		} else {
			controlAcLocal.setAlarmCameralSwitchState(switchState);
		}

	}

	public void controlOnlineLowPowerMode(byte onlineLowPowerMode) {
		// Code 1322 is stored as "onlineLowPowerMode" on report. The field is updated only on the
		// remote path.
		if (controlMode == 0 || controlMode == 2) {
			controlAcLocal.setConnectedLowConsumptionMode(onlineLowPowerMode);
		} else {
			this.onlineLowPowerMode = onlineLowPowerMode;
			Utils utils = new Utils();
			String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1322, Integer.toString(onlineLowPowerMode));
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "setSmartMode remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}

	}

	public void queryAllStatus(Context mContext) {
		int deciceId;
		int power;
		int asistenthot;
		int automode;
		int workmode;
		int isHorizontalWind;
		int isVerWind = 0;
		int sleep;
		int windspeed;
		float currenttemp;
		float temperatureIndoor;
		float temperatureOutdoor;
		float humidityIndoor;
		int isTimingPowerOn;
		int isTimingPowerOff;
		int timingPowerOnTime;
		int timingPowerOffTime;
		int smartMode = 0;
		int airQuality;
		int airfresh;
		UtilLog.e("zaokun", "queryAllStatus");
		// Reads from the device directly, so the instance must be local. The room reading and the
		// setpoint come first, before the store is cleared.
		temperatureIndoor = (float) controlAcLocal.getRoomTemperature();
		currenttemp = (float) controlAcLocal.getTemprature();
		// A setpoint outside 16–32 is cached as 24, so a reading of 40 stores 24.
		if (currenttemp >= 16 && currenttemp <= 32) {

		} else {
			currenttemp = 24;
		}
		LocalDataManage manage = new LocalDataManage(mContext);
		// clear runs before any save, so this pass supplies only the keys written below. Keys it
		// omits, such as "lowNoise", "leftHourFilter" or the areaPosition keys, depend on what
		// clear leaves until a report or querySingleStatus restores them.
		manage.clear();
		power = controlAcLocal.getPowerMode();
		manage.save("power", power);
		UtilLog.e("zaokun", "power=" + power);
		asistenthot = controlAcLocal.getAsistentHot();
		UtilLog.e("zaokun", "asistenthot=" + asistenthot);
		automode = controlAcLocal.getFullAutomatic();
		UtilLog.e("zaokun", "automode=" + automode);
		workmode = controlAcLocal.getWorkMode();
		UtilLog.e("zaokun", "workmode=" + workmode);
		isHorizontalWind = controlAcLocal.getFanDirectionHMode();
		UtilLog.e("zaokun", "isHorizontalWind=" + isHorizontalWind);
		// Builds "1245" and checks whether it contains devicetype's text. Vertical swing is
		// therefore read for "1", "2", "4" or "5", for runs such as "12" or "45", and for an empty
		// string. A null devicetype becomes "null", does not match, and leaves 0.
		if ((String.valueOf(1) + String.valueOf(2) + String.valueOf(4) + String.valueOf(5)).contains(String.valueOf(devicetype))) {
			isVerWind = controlAcLocal.getFanDirectionVMode();
		}
		UtilLog.e("zaokun", "isVerWind=" + isVerWind);
		sleep = controlAcLocal.getSleep();
		UtilLog.e("zaokun", "sleep=" + sleep);
		windspeed = controlAcLocal.getFunSpeedMode();
		UtilLog.e("zaokun", "windspeed=" + windspeed);
		UtilLog.e("zaokun", "currenttemp=" + currenttemp);
		UtilLog.e("zaokun", "temperatureIndoor=" + temperatureIndoor);
		temperatureOutdoor = (float) controlAcLocal.getOutdoorTemperature();
		UtilLog.e("zaokun", "temperatureOutdoor=" + temperatureOutdoor);
		humidityIndoor = controlAcLocal.getHumidity();
		UtilLog.e("zaokun", "humidityIndoor=" + humidityIndoor);
		isTimingPowerOn = controlAcLocal.getTimingPowerOnStatus();
		UtilLog.e("zaokun", "isTimingPowerOn=" + isTimingPowerOn);
		isTimingPowerOff = controlAcLocal.getTimingShutDonwStatus();
		UtilLog.e("zaokun", "isTimingPowerOff=" + isTimingPowerOff);
		timingPowerOnTime = controlAcLocal.getPowerOnTime();
		UtilLog.e("zaokun", "timingPowerOnTime=" + timingPowerOnTime);
		timingPowerOffTime = controlAcLocal.getShutDonwTime();
		UtilLog.e("zaokun", "timingPowerOffTime=" + timingPowerOffTime);
		airQuality = controlAcLocal.getAirQualityLevel();
		UtilLog.e("zaokun", "airQuality=" + airQuality);
		airfresh = controlAcLocal.getFreshAir();
		UtilLog.e("zaokun", "airfresh=" + airfresh);
		deciceId = controlAcLocal.getDeviceID();
		boolean s = ACDataEngine.getSingleAc().isWallAc;

		// Only types 1–3 read the extended features. They refresh the fields windBlowForHuman,
		// onlineLowPowerMode, acSelfAdapter and autoPMRange and save several keys at once.
		switch (getDeviceType()) {

		case 1:
		case 2:
		case 3:
			smartMode = controlAcLocal.getIntelligentMode();
			UtilLog.e("zaokun", "smartMode=" + smartMode);
			humidityIndoor = controlAcLocal.getHumidity();
			UtilLog.e("zaokun", "humidityIndoor=" + humidityIndoor);
			windBlowForHuman = controlAcLocal.getWindAsPeopleMove();
			UtilLog.e("zaokun", "windBlowForHuman=" + windBlowForHuman);
			onlineLowPowerMode = controlAcLocal.getConnectedLowConsumptionMode();
			UtilLog.e("zaokun", "onlineLowPowerMode=" + onlineLowPowerMode);
			int voiceNote = controlAcLocal.getVoiceRemindSwitchState();
			UtilLog.e("zaokun", "voiceNote=" + voiceNote);
			manage.save("voiceNote", voiceNote);
			int filterState = controlAcLocal.getFilterState();
			manage.save("filterState", filterState);
			UtilLog.e("zaokun", "filterState=" + filterState);
			int filterMode = controlAcLocal.getFilterMode();
			manage.save("filterMode", filterMode);
			UtilLog.e("zaokun", "filterMode=" + filterMode);
			int alarmCameralSwitchState = controlAcLocal.getAlarmCameralSwitchState();
			manage.save("alarmCameralSwitchState", alarmCameralSwitchState);
			UtilLog.e("zaokun", "alarmCameralSwitchState=" + alarmCameralSwitchState);
			acSelfAdapter = controlAcLocal.getAdapterMode();
			manage.save("runMode", acSelfAdapter);
			UtilLog.e("zaokun", "acSelfAdapter=" + acSelfAdapter);
			int autoFresh = controlAcLocal.getAutoAirFresh();
			manage.save("autoFresh", autoFresh);
			UtilLog.e("zaokun", "autoFresh=" + autoFresh);
			autoPMRange = controlAcLocal.getAutoPMRange();
			manage.save("autoPMRange", autoPMRange);
			UtilLog.e("zaokun", "autoPMRange=" + autoPMRange);
			break;
		default:
			break;
		}
		// Replaces this instance's sn with the device UUID read now.
		String sn = controlAcLocal.getUUID();
		this.sn = sn;
		UtilLog.e("zaokun", "sn=" + sn);
		UtilLog.e("zaokun", "queryAllStatus query done");
		manage.save("deciceId", deciceId);
		manage.save("power", power);
		manage.save("asistenthot", asistenthot);
		manage.save("workmode", workmode);
		manage.save("isHorizontalWind", isHorizontalWind);
		manage.save("isVerWind", isVerWind);
		manage.save("windspeed", windspeed);
		manage.save("temperatureIndoor", temperatureIndoor);
		manage.save("automode", automode);
		manage.save("currenttemp", currenttemp);
		manage.save("temperatureOutdoor", temperatureOutdoor);
		manage.save("humidityIndoor", humidityIndoor);
		manage.save("sleep", sleep);
		manage.save("smartMode", smartMode);
		manage.save("isTimingPowerOn", isTimingPowerOn);
		manage.save("isTimingPowerOff", isTimingPowerOff);
		manage.save("timingPowerOnTime", timingPowerOnTime);
		manage.save("timingPowerOffTime", timingPowerOffTime);
		manage.save("airQuality", airQuality);
		manage.save("airfresh", airfresh);
		// These saves take instance fields. windBlowForHuman and onlineLowPowerMode are fresh only
		// for types 1–3, while lightSensation and nobodyPowerOff keep whatever the fields held
		// before.
		manage.save("windBlowForHuman", windBlowForHuman);
		manage.save("lightSensation", lightSensation);
		manage.save("nobodyPowerOff", nobodyPowerOff);
		manage.save("onlineLowPowerMode", onlineLowPowerMode);
		manage.save("sn", sn);
		UtilLog.e("zaokun", "queryAllStatus commit done");
	}

	public void updateIppReportData(Context mContext, int wid, int wid_value) {
		UtilLog.e("-------111111111------>> " + wid + " -------" + wid_value);

		LocalDataManage localDataManage = new LocalDataManage(mContext);
		// Maps a reported wid to the key its local getter reads; unknown wids are ignored. The
		// numbers match the remote command codes, so wid 1284 with value 3 stores "windspeed" 3.
		switch (wid) {
		case 1:
			try {
				localDataManage.save("power", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1281:
			try {
				localDataManage.save("automode", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1282:
			try {
				// Temperatures arrive in tenths, so 255 is stored as 25.5f. Cases 1296 and 1304 do
				// the same for indoor and outdoor.
				localDataManage.save("currenttemp", wid_value / 10.0f);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1283:
			try {
				localDataManage.save("workmode", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1284:
			try {
				localDataManage.save("windspeed", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1285:
			try {
				localDataManage.save("isHorizontalWind", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1286:
			try {
				localDataManage.save("isVerWind", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1287:
			try {
				localDataManage.save("airfresh", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1288:
			try {
				localDataManage.save("sleep", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1289:
			try {
				localDataManage.save("asistenthot", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1291:
			try {
				localDataManage.save("isTimingPowerOn", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1292:
			try {
				localDataManage.save("timingPowerOnTime", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1293:
			try {
				localDataManage.save("isTimingPowerOff", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1294:
			try {
				localDataManage.save("timingPowerOffTime", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1295:
			try {
				localDataManage.save("windBlowForHuman", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1296:
			try {
				// Unlike the other cases, this one also updates the instance field, so
				// temperatureIndoor matches the cache right away.
				temperatureIndoor = wid_value / 10.0f;
				localDataManage.save("temperatureIndoor", (float) temperatureIndoor);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1300:
			try {
				// Humidity is stored as reported, only widened to float, with no scaling.
				localDataManage.save("humidityIndoor", (float) wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1301:
			try {
				localDataManage.save("smartMode", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1302:
			try {
				localDataManage.save("airQuality", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1303:
			try {
				localDataManage.save("leftHourFilter", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1304:
			try {
				localDataManage.save("temperatureOutdoor", wid_value / 10.0f);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1338:
			try {
				localDataManage.save("lowNoise", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1311:
			try {
				localDataManage.save("savaEnergy", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1312:
			try {
				localDataManage.save("lightSensation", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1314:
			try {
				localDataManage.save("nobodyPowerOff", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1318:
			try {
				// For 1318 the reported value is ignored and the device is read instead, so this
				// case needs controlAcLocal to be set.
				localDataManage.save("alarmCameralSwitchState", controlAcLocal.getAlarmCameralSwitchState());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1321:
			try {
				localDataManage.save("voiceNote", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1322:
			try {
				localDataManage.save("onlineLowPowerMode", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1344:
			try {
				localDataManage.save("vipOnOff", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1345:
			try {
				// Each area report keeps only its own areaPosition key, because
				// removeVipDataExcept deletes the other three.
				localDataManage.save("areaPosition1", wid_value);
				removeVipDataExcept(localDataManage, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1346:
			try {
				localDataManage.save("areaPosition2", wid_value);
				removeVipDataExcept(localDataManage, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1347:
			try {
				localDataManage.save("areaPosition3", wid_value);
				removeVipDataExcept(localDataManage, 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1348:
			try {
				localDataManage.save("areaPosition4", wid_value);
				removeVipDataExcept(localDataManage, 4);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1350:
			try {
				localDataManage.save("childPrect", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1355:
			try {
				localDataManage.save("comfortAdj", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1357:
			try {
				localDataManage.save("popDynident", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1359:
			try {
				localDataManage.save("filterMode", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1360:
			try {
				localDataManage.save("filterTime", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1361:
			try {
				localDataManage.save("filterState", wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1366:
			try {
				localDataManage.save("runMode", wid_value);
				UtilLog.e("------------->> " + wid + " -------" + wid_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private String getModeValue(int value) {
		String modeValue = "";
		// Turns a function number into a label and appends a running suffix. Case 3 asks the
		// current single AC's blow mode and yields a label only for 1 or 2.
		switch (value) {

		case 1:
			modeValue = "无人关机";
			break;
		case 2:
			modeValue = "光感睡眠";
			break;
		case 3:

			int windBlowMode = ACDataEngine.getSingleAc().getWindBlowForHuman();
			if (windBlowMode == 1) {
				modeValue = "风随人动";
			} else if (windBlowMode == 2) {
				modeValue = "风逆人动";
			}

			break;
		case 4:
			modeValue = "动态分区";
			break;
		case 5:
			modeValue = "家庭聚会";
			break;
		case 6:
			modeValue = "儿童监护";
			break;
		default:

			modeValue = "";
			break;
		}

		UtilLog.e("local mode ===" + value + " string == " + modeValue);
		// An empty label, from an unknown number or from case 3 with another blow mode, returns ""
		// without the suffix.
		if (TextUtils.isEmpty(modeValue)) {
			return "";
		} else {
			return modeValue + " 运行中";
		}
	}

	public int localModeGetFilterState(Context mContext) {

		// These three local readers return -1 for a key that was never stored, unlike the 0
		// defaults used by the getters above.
		LocalDataManage manage = new LocalDataManage(mContext);
		return manage.getInt("filterState", -1);

	}

	public int localModeGetFilterTime(Context mContext) {

		LocalDataManage manage = new LocalDataManage(mContext);
		return manage.getInt("filterTime", -1);

	}

	public int localModeGetFilterMode(Context mContext) {

		LocalDataManage manage = new LocalDataManage(mContext);
		return manage.getInt("filterMode", -1);

	}

	/**
	 * 读取单项状态并保存; query_air_conner_data_single为false时依次读取其后的各项.
	 */
	public void querySingleStatus(Context mContext, int eventId, boolean query_air_conner_data_single) {

		int power;
		int automode;
		int workmode;
		float currenttemp;
		float temperatureIndoor;

		UtilLog.e("querySingleStatus");

		// The room temperature is read first as a connection check. -5000 logs an exception, and
		// then nothing is saved, not even the device id.
		temperatureIndoor = (float) controlAcLocal.getRoomTemperature();
		if (temperatureIndoor == -5000) {
			UtilLog.e("local connection exception ...");
		} else {

			// For event 1, a power reading other than 0 or 1 returns before anything is saved.
			if (eventId == 1) {
				power = controlAcLocal.getPowerMode();
				if (power != 0 && power != 1) {
					UtilLog.e("getpower  tineout" + power);
					return;
				}
			}

			LocalDataManage manage = new LocalDataManage(mContext);

			// Cases fall through when the flag is false: starting at eventId, every later case
			// runs down to the next unconditional break. For example, 1 runs on through 1348,
			// while 1350 runs on through 1361; with the flag true only the matching case runs.
			switch (eventId) {
			case 1:
				power = controlAcLocal.getPowerMode();
				manage.save("power", power);
				UtilLog.e("zaokun", "power=" + power);
				if (query_air_conner_data_single) {
					break;
				}
			case 2:
				if (query_air_conner_data_single) {
					break;
				}

			case 1281:
				automode = controlAcLocal.getFullAutomatic();
				manage.save("automode", automode);
				UtilLog.e("zaokun", "automode=" + automode);
				if (query_air_conner_data_single) {
					break;
				}

			case 1282:
				currenttemp = (float) controlAcLocal.getTemprature();
				manage.save("currenttemp", currenttemp);
				UtilLog.e("zaokun", "currenttemp=" + currenttemp);
				if (query_air_conner_data_single) {
					break;
				}

			case 1283:

				// Event 1283 rereads "automode" and "currenttemp" together with "workmode", so one
				// mode query refreshes all three.
				automode = controlAcLocal.getFullAutomatic();
				manage.save("automode", automode);
				UtilLog.e("zaokun", "automode=" + automode);

				workmode = controlAcLocal.getWorkMode();
				UtilLog.e("zaokun", "workmode=" + workmode);
				manage.save("workmode", workmode);
				currenttemp = (float) controlAcLocal.getTemprature();
				manage.save("currenttemp", currenttemp);
				UtilLog.e("zaokun", "currenttemp=" + currenttemp);
				if (query_air_conner_data_single) {
					break;
				}
			case 1284:
				int windspeed = controlAcLocal.getFunSpeedMode();
				manage.save("windspeed", windspeed);
				UtilLog.e("zaokun", "windspeed=" + windspeed);
				if (query_air_conner_data_single) {
					break;
				}

			case 1285:
				int isHorizontalWind = controlAcLocal.getFanDirectionHMode();
				manage.save("isHorizontalWind", isHorizontalWind);
				UtilLog.e("zaokun", "isHorizontalWind=" + isHorizontalWind);
				if (query_air_conner_data_single) {
					break;
				}
			case 1286:
				int isVerWind = controlAcLocal.getFanDirectionVMode();
				manage.save("isVerWind", isVerWind);
				UtilLog.e("zaokun", "isVerWind=" + isVerWind);
				if (query_air_conner_data_single) {
					break;
				}
			case 1287:
				int airfresh = controlAcLocal.getFreshAir();
				manage.save("airfresh", airfresh);
				UtilLog.e("zaokun", "airfresh=" + airfresh);
				if (query_air_conner_data_single) {
					break;
				}
			case 1288:

				int sleep = controlAcLocal.getSleep();
				manage.save("sleep", sleep);
				UtilLog.e("zaokun", "sleep=" + sleep);
				if (query_air_conner_data_single) {
					break;
				}

			case 1289:

				int asistenthot = controlAcLocal.getAsistentHot();
				manage.save("asistenthot", asistenthot);
				UtilLog.e("zaokun", "asistenthot=" + asistenthot);
				if (query_air_conner_data_single) {
					break;
				}

			case 1290:
				if (query_air_conner_data_single) {
					break;
				}
			case 1291:

				int isTimingPowerOn = controlAcLocal.getTimingPowerOnStatus();
				manage.save("isTimingPowerOn", isTimingPowerOn);
				UtilLog.e("zaokun", "isTimingPowerOn=" + isTimingPowerOn);
				if (query_air_conner_data_single) {
					break;
				}

			case 1292:
				int timingPowerOnTime = controlAcLocal.getPowerOnTime();
				manage.save("timingPowerOnTime", timingPowerOnTime);
				UtilLog.e("zaokun", "timingPowerOnTime=" + timingPowerOnTime);
				if (query_air_conner_data_single) {
					break;
				}

			case 1293:
				int isTimingPowerOff = controlAcLocal.getTimingShutDonwStatus();
				manage.save("isTimingPowerOff", isTimingPowerOff);
				UtilLog.e("zaokun", "isTimingPowerOff=" + isTimingPowerOff);
				if (query_air_conner_data_single) {
					break;
				}

			case 1294:
				int timingPowerOffTime = controlAcLocal.getShutDonwTime();
				manage.save("timingPowerOffTime", timingPowerOffTime);
				UtilLog.e("zaokun", "timingPowerOffTime=" + timingPowerOffTime);
				if (query_air_conner_data_single) {
					break;
				}

			case 1295:
				int windBlowForHuman = controlAcLocal.getWindAsPeopleMove();
				manage.save("windBlowForHuman", windBlowForHuman);
				UtilLog.e("zaokun", "windBlowForHuman=" + windBlowForHuman);
				if (query_air_conner_data_single) {
					break;
				}
			case 1296:

				// Saves the room temperature already read for the connection check rather than
				// asking the device again.
				manage.save("temperatureIndoor", temperatureIndoor);
				UtilLog.e("zaokun", "temperatureIndoor=" + temperatureIndoor);
				if (query_air_conner_data_single) {
					break;
				}
			case 1297:

				// Device power is cached as "totalPower", a key no getter in this class reads.
				float totalPower = (float) controlAcLocal.getPower();
				manage.save("totalPower", totalPower);
				UtilLog.e("zaokun", "totalPower=" + totalPower);
				if (query_air_conner_data_single) {
					break;
				}
			case 1298:
			case 1299:
				if (query_air_conner_data_single) {
					break;
				}
			case 1300:

				float humidityIndoor = controlAcLocal.getHumidity();
				manage.save("humidityIndoor", humidityIndoor);
				UtilLog.e("zaokun", "humidityIndoor=" + humidityIndoor);
				if (query_air_conner_data_single) {
					break;
				}

			case 1301:

				int smartMode = controlAcLocal.getIntelligentMode();
				manage.save("smartMode", smartMode);
				UtilLog.e("zaokun", "smartMode=" + smartMode);
				if (query_air_conner_data_single) {
					break;
				}

			case 1302:

				int airQuality = controlAcLocal.getAirQualityLevel();
				manage.save("airQuality", airQuality);
				UtilLog.e("zaokun", "airQuality=" + airQuality);
				if (query_air_conner_data_single) {
					break;
				}

			case 1303:
				int leftHourFilter = controlAcLocal.getFilterReplaceTime();
				manage.save("leftHourFilter", leftHourFilter);
				UtilLog.e("zaokun", "leftHourFilter=" + leftHourFilter);
				if (query_air_conner_data_single) {
					break;
				}

			case 1304:
				float temperatureOutdoor = (float) controlAcLocal.getOutdoorTemperature();
				manage.save("temperatureOutdoor", temperatureOutdoor);
				UtilLog.e("zaokun", "temperatureOutdoor=" + temperatureOutdoor);
				if (query_air_conner_data_single) {
					break;
				}

			case 1305:
			case 1306:
			case 1307:
			case 1308:
			case 1309:
			case 1310:
				if (query_air_conner_data_single) {
					break;
				}

			case 1311:

				int savaEnergy = controlAcLocal.getAcEnergySaving();
				manage.save("savaEnergy", savaEnergy);
				UtilLog.e("zaokun", "savaEnergy=" + savaEnergy);
				if (query_air_conner_data_single) {
					break;
				}

			case 1312:

				int lightSensation = controlAcLocal.getAcLightSensation();
				manage.save("lightSensation", lightSensation);
				UtilLog.e("zaokun", "lightSensation=" + lightSensation);
				if (query_air_conner_data_single) {
					break;
				}

			case 1314:
				int nobodyPowerOff = controlAcLocal.getUNManed();
				manage.save("nobodyPowerOff", nobodyPowerOff);
				UtilLog.e("zaokun", "nobodyPowerOff=" + nobodyPowerOff);

				if (query_air_conner_data_single) {
					break;
				}

			case 1321:

				int voiceNote = controlAcLocal.getVoiceRemindSwitchState();
				manage.save("voiceNote", voiceNote);
				UtilLog.e("zaokun", "voiceNote=" + voiceNote);
				if (query_air_conner_data_single) {
					break;
				}

			case 1338:
				int lowNoise = controlAcLocal.getAcLowSignalNoise();
				manage.save("lowNoise", lowNoise);
				UtilLog.e("zaokun", "lowNoise=" + lowNoise);
				if (query_air_conner_data_single) {
					break;
				}

			case 1344:

				int modeOnOff = controlAcLocal.getVipMode();
				manage.save("vipOnOff", modeOnOff);
				if (query_air_conner_data_single) {
					break;
				}
			case 1345:

				// Each area save also removes the other three keys, so a full pass from 1345 to
				// 1348 leaves only "areaPosition4".
				int areaMode1 = controlAcLocal.getVipModeAngle1();
				manage.save("areaPosition1", areaMode1);
				removeVipDataExcept(manage, 1);
				if (query_air_conner_data_single) {
					break;
				}
			case 1346:

				int areaMode2 = controlAcLocal.getVipModeAngle2();
				manage.save("areaPosition2", areaMode2);
				removeVipDataExcept(manage, 2);
				if (query_air_conner_data_single) {
					break;
				}
			case 1347:

				int areaMode3 = controlAcLocal.getVipModeAngle3();
				manage.save("areaPosition3", areaMode3);
				removeVipDataExcept(manage, 3);
				if (query_air_conner_data_single) {
					break;
				}
			case 1348:

				int areaMode4 = controlAcLocal.getVipModeAngle4();
				manage.save("areaPosition4", areaMode4);
				removeVipDataExcept(manage, 4);
				// The fall-through chain always stops here, so events before 1350 never reach the
				// 1350–1361 cases.
				break;

			case 1350:
				int childPrect = controlAcLocal.getChildPrect();
				manage.save("childPrect", childPrect);
				if (query_air_conner_data_single) {
					break;
				}
			case 1355:
				int comfortAdj = controlAcLocal.getComfortAdj();
				manage.save("comfortAdj", comfortAdj);
				if (query_air_conner_data_single) {
					break;
				}
			case 1357:
				int popDynident = controlAcLocal.getPopDynident();
				manage.save("popDynident", popDynident);
				if (query_air_conner_data_single) {
					break;
				}
			case 1359:
				int filterMode = controlAcLocal.getFilterMode();
				manage.save("filterMode", filterMode);
				if (query_air_conner_data_single) {
					break;
				}
			case 1360:
				int filterTime = controlAcLocal.getFilterTime();
				manage.save("filterTime", filterTime);
				if (query_air_conner_data_single) {
					break;
				}
			case 1361:
				int filterState = controlAcLocal.getFilterState();
				manage.save("filterState", filterState);
				break;
			default:
				break;
			}

			// The device id is saved after any pass that passed the connection check, whatever the
			// eventId, including unknown ones.
			int deviceId = controlAcLocal.getDeviceID();
			manage.save("deciceId", deviceId);
			UtilLog.e("zaokun", "sn=" + deviceId);

			UtilLog.e("zaokun", "querySingleStatus query done");
			UtilLog.e("zaokun", "querySingleStatus commit done");
		}

	}

	public String getScanPeopleInfo() {
		if (controlMode == 0 || controlMode == 2) {
		} else {

			Utils utils = new Utils();
			// Remote only: sends a "scanpeoples" request with code 1361 and value "0". The method
			// always returns "", so any result comes through some other path.
			String jasonString = utils.getAcOperateCommandCodeJson("scanpeoples", ACDataEngine.mUserID, controlAcWeb.acsn, "1281", 0, 1361, "0");
			IppPlatform ippPlatform = new IppPlatform();
			ippPlatform.setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
			UtilLog.e("zaokun", "getScanPeopleInfo remote jsonString=" + jasonString);
			XmppControl.mCurChat.sendComand(jasonString);
		}
		return "";
	}
}
