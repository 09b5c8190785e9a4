/*
 * Holds process-wide state for the app. onCreate publishes the instance through getInstance,
 * installs a crash hook that records a flag in preferences before passing the crash on, and
 * creates an ACDataEngine when none exists. initLoacalDeviceArray fills the device list from a LAN
 * scan, and callers read it through getDevList. The map engine is created lazily by
 * initEngineManager and reused by getCityName for reverse geocoding. One main-thread Handler runs
 * the home page refresh and the waiting-dialog timeout, and unbindService tears down the map
 * engine, XMPP and the GPS service.
 */
package com.syvovio.acsmart.air.application;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.tools.IppPlatFormCon;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.IConstants;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppConnection;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.acsmart.gps.MyService;
import com.syvovio.ippctrl.IppPlatform;
import com.syvovio.ippmodel.IppAirConditionner;
import com.syvovio.ippmodel.IppDevice;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用全局对象: 设备列表、百度地图引擎、崩溃标志、XMPP状态.
 */
public class AirApplication extends Application {

	private static final String TAG = "AirApplication";
	/**
	 * The crash hook, getCrashStatus and setCrashStatus all use this preferences file and key, so
	 * the flag written in one is the flag read in the others.
	 */
	private static final String CRASH_PREFS = "crash";
	private static final String CRASH_KEY = "isCrash";
	/** 定时界面等待框的超时(毫秒). */
	private static final long DIALOG_TIMEOUT = 20 * 1000;

	/**
	 * Set in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static AirApplication mInstance;

	/** 日志文件目录, 以分隔符结尾; BootActivity.getDataFilePath() 设定. */
	public static String writeProFilePath;
	/** 最近一次本地控制的时间. */
	public static long controlLsatTime;
	/** 百度地图key是否验证通过. */
	public boolean isMapKeyRight = false;

	/** 首页刷新 (由首页注册). */
	private static volatile Runnable mHomepageRefresher;

	/**
	 * The list object itself never changes and is handed out by getDevList. initLoacalDeviceArray
	 * replaces its contents under a lock on it instead of swapping the reference, so holders of
	 * the reference see the new devices.
	 */
	private final LinkedList<Device> mDevList = new LinkedList<Device>();
	/**
	 * Volatile, so a write from one thread is seen by readers on another.
	 */
	private volatile boolean isXmppError = false;

	private BMapManager mBMapManager;
	private MKSearch mSearch;

	/**
	 * Bound to the main looper, so the dialog timeout and home refresh posted here run on the UI
	 * thread whichever thread posts them.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ProgressDialog mDialog;
	/**
	 * Exceptions from dismiss are caught and printed, so a failed dismiss does not escape into the
	 * main-thread handler.
	 */
	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// 超时仍在等待则关闭等待框
			try {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public static AirApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that code reached from the steps below can already call getInstance.
		mInstance = this;
		installCrashHandler();
		// The engine is built only while ACDataEngine.mApp is still null, so a repeated check does
		// not build a second one. The new instance is not kept in this class.
		if (ACDataEngine.mApp == null) {
			new ACDataEngine();
		}
	}

	/** 未捕获的异常: 记下崩溃标志, 下次启动时可见. */
	private void installCrashHandler() {
		// The earlier handler is captured so the crash still reaches it after the flag is written.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				UtilLog.e(TAG, "crash in " + t.getName() + ": " + e);
				// commit writes synchronously, which matters because the process may end right
				// after. Any failure is swallowed so the earlier handler below still runs.
				try {
					getSharedPreferences(CRASH_PREFS, Context.MODE_PRIVATE).edit()
							.putBoolean(CRASH_KEY, true).commit();
				} catch (Throwable ignored) {
				}
				if (previous != null) {
					previous.uncaughtException(t, e);
				}
			}
		});
	}

	/**
	 * Returns false when nothing has been recorded. Once the crash hook sets the flag it stays
	 * true until setCrashStatus(false) is called.
	 */
	public boolean getCrashStatus() {
		return getSharedPreferences(CRASH_PREFS, Context.MODE_PRIVATE).getBoolean(CRASH_KEY, false);
	}

	public void setCrashStatus(boolean crash) {
		getSharedPreferences(CRASH_PREFS, Context.MODE_PRIVATE).edit().putBoolean(CRASH_KEY, crash)
				.commit();
	}

	/** 设备列表: 远程模式为云端设备, 本地模式为局域网设备. */
	public LinkedList<Device> getDevList() {
		return mDevList;
	}

	/** XMPP连接是否断开. */
	public boolean isXmppError() {
		return isXmppError;
	}

	public void setXmppError(boolean error) {
		isXmppError = error;
	}

	/** 初始化百度地图引擎, 结果写入 isMapKeyRight. */
	public void initEngineManager(Context context) {
		// An existing manager is reused, but init is still called again on every call.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		// A false return is only logged. The key check result arrives later through
		// MyGeneralListener.onGetPermissionState.
		if (!mBMapManager.init(IConstants.MAP_KEY, new MyGeneralListener())) {
			UtilLog.e(TAG, "BMapManager init failed");
		}
	}

	class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			UtilLog.d(TAG, "map network state " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Only an error code of 0 counts as a valid key. Any other code, including a later
			// failing check, sets the flag back to false.
			isMapKeyRight = iError == 0;
			UtilLog.d(TAG, "map permission state " + iError + " isMapKeyRight=" + isMapKeyRight);
		}
	}

	/**
	 * 反查坐标所在城市, 结果保存在 SharedPreferences "location" 的 key 下.
	 */
	public void getCityName(GeoPoint p, final String key) {
		// Builds the map engine with the application as context when initEngineManager has not
		// been called first.
		if (mBMapManager == null) {
			initEngineManager(this);
		}
		// Each call replaces the field with a new MKSearch, so only the latest search stays
		// referenced here.
		mSearch = new MKSearch();
		mSearch.init(mBMapManager, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo res, int iError) {
				// On an error code, a null result or missing components nothing is stored, so the
				// preference keeps its previous value for key.
				if (iError != 0 || res == null || res.addressComponents == null) {
					UtilLog.e(TAG, "getCityName " + key + " error " + iError);
					return;
				}
				String city = res.addressComponents.city;
				UtilLog.d(TAG, "getCityName " + key + " = " + city);
				// Stored under the caller's key, so different keys can hold the cities of
				// different points.
				getSharedPreferences("location", Context.MODE_PRIVATE).edit().putString(key, city)
						.commit();
			}
		});
		mSearch.reverseGeocode(p);
	}

	/** 搜索局域网内的空调, 填入设备列表. */
	public void initLoacalDeviceArray() {
		// Configures the platform with the IppPlatFormCon values and utf-8 before the static
		// getDeviceList call reads the devices.
		new IppPlatform().setPlatformIP(IppPlatFormCon.IPP_IP, IppPlatFormCon.IPP_IP_CHECKIP, "utf-8");
		List<IppDevice> devices = IppPlatform.getDeviceList();
		// The raw device objects are handed to the engine as well as being converted below.
		ACDataEngine.mApp.setmIppDevices(devices);
		// Built in a local list first, so the shared list is cleared and refilled in one locked
		// step.
		LinkedList<Device> list = new LinkedList<Device>();
		for (IppDevice ippDevice : devices) {
			Device dev = new Device();
			dev.acsn = ippDevice.getUUID() + "";
			// The nickname is the UUID text from index 20 on when it is longer than 20 characters,
			// else the whole text. For example, a 36-character UUID string gives its last 16
			// characters.
			dev.acnickname = dev.acsn.length() > 20 ? dev.acsn.substring(20) : dev.acsn;
			dev.devicetype = ippDevice.getDeviceType();
			// Only air-conditioner devices carry a model. Other devices leave acmodel null.
			if (ippDevice instanceof IppAirConditionner) {
				dev.acmodel = ((IppAirConditionner) ippDevice).getAcType();
			}
			// 局域网内找到即在线
			dev.status = "1";
			dev.acOnlineNet = true;
			dev.isNetWorkOnline = true;
			list.add(dev);
		}
		// Readers that iterate mDevList need to hold this same lock to avoid seeing it halfway
		// through the refill.
		synchronized (mDevList) {
			mDevList.clear();
			mDevList.addAll(list);
		}
		UtilLog.d(TAG, "initLoacalDeviceArray " + list.size() + " devices");
	}

	/** 退出前释放: 地图引擎、XMPP连接、GPS预约服务. */
	public void unbindService() {
		// The manager is destroyed and cleared, so a later initEngineManager or getCityName
		// creates a fresh one.
		if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
		// The XMPP observer and chat references are cleared before the connection is closed.
		XmppControl.observer = null;
		XmppControl.mCurChat = null;
		XmppConnection.getInstance().closeConnection();
		stopService(new Intent(this, MyService.class));
	}

	/** 注册首页的刷新动作, null 取消. */
	public static void setHomepageRefresher(Runnable refresher) {
		// The field is volatile, so a registration from any thread is seen by the posted runnable.
		// Pass null when the page goes away so it is no longer refreshed.
		mHomepageRefresher = refresher;
	}

	/** 在主线程刷新首页. */
	public void refreshHomepageUI() {
		// Can be called from background threads. The refresher is read when the post runs on the
		// main thread, not when it is queued, so a refresher registered or cleared in between is
		// honoured.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Runnable refresher = mHomepageRefresher;
				if (refresher != null) {
					refresher.run();
				}
			}
		});
	}

	public Handler getHandler() {
		return mHandler;
	}

	public Runnable getRunnable() {
		return mRunnable;
	}

	/** 设置等待框, 超时后自动关闭(可用 getHandler().removeCallbacks(getRunnable()) 取消). */
	public void setDialog(ProgressDialog dialog) {
		mDialog = dialog;
		// Removing before posting keeps only one timeout pending, so calling setDialog again
		// restarts the 20-second window for the new dialog.
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, DIALOG_TIMEOUT);
	}
}
