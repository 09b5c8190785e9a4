/*
 * Startup screen that sorts the network state into ACDataEngine.mMode, prepares the log directory,
 * starts UpdateService, uploads stored usage records and then plays a 50-frame splash animation.
 * When the animation ends, a worker thread reads mMode. It opens DevList for direct Wi-Fi or
 * RemoteLogin for remote use, or posts a message to the main-thread handler, which shows a dialog
 * offering network settings or exit. Routing depends only on the mode that networkDetect sets
 * during onCreate. When the crash flag is set, the activity finishes before any animation, so no
 * routing happens.
 */
package com.syvovio.acsmart.air.page1.pbqc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.application.UpdateService;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.util.RecordHabitUtil;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.widget.util.ViewScaleUtil;

import java.io.File;

/**
 * BootActivity 是网络检测界面 ,此页面会根据当前网络状态切录相应的业务页面
 */
public class BootActivity extends Activity implements IConstants {

	private ImageView boot_spash_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_activity);

		UtilLog.d("networkDetect create BootActivity");

		ViewScaleUtil.setScale(this);
		boot_spash_view = (ImageView) findViewById(R.id.boot_spash_view);
		// Runs synchronously in onCreate, so mMode is settled before startAnimation schedules the
		// routing thread.
		networkDetect();
		// 日志目录; 检查新版本; 上传上次留下的使用记录
		getDataFilePath();
		startService(new Intent(this, UpdateService.class));
		RecordHabitUtil.upLoadLogFile();
		
		//获取用户名和密码
		Intent it = getIntent();
		// getStringExtra returns null when the launching intent carries no such extra.
		ippUsername = it.getStringExtra("ippUsername");
		ippPassword = it.getStringExtra("ippPassword");
		
		// Clearing the flag means only the first launch after a crash closes here.
		if (((AirApplication) getApplication()).getCrashStatus()) {
			((AirApplication) getApplication()).setCrashStatus(false);
			this.finish();
			return;
		}
		startAnimation();
	}

	private ImageViewAnimation mImgAnimation;

	/**
	 * networkDetect 网络监测
	 */
	private void networkDetect() {

		// Modes written here: 0 is direct Wi-Fi, 1 is remote over Wi-Fi or a mobile APN, -1 is a
		// mobile APN whose name lacks "net", -2 is no network and -3 is Wi-Fi on but not
		// connected. Only the mode 1 branches start the engine manager.
		WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		boolean isWifiOpen = mWifiManager.isWifiEnabled();
		UtilLog.d("networkDetect isWifiOpen == " + isWifiOpen);
		if (isWifiOpen) {
			// 判断Wifi是否可用
			ConnectivityManager managerConectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isWifiConected = managerConectivity.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).isConnected();
			if (isWifiConected) {
				String ssid = mWifiManager.getConnectionInfo().getSSID();
				UtilLog.d("AirLog", "ssid:" + ssid);
				// An SSID of exactly 24 or 26 characters selects direct mode 0, and any other
				// length selects remote mode 1. For example, a 10-character SSID means remote.
				if (ssid.length() != 26 && ssid.length() != 24) {
					UtilLog.d("networkDetect Wifi远程模式  mode = 1 ");
					UtilLog.d("AirLog", "Wifi远程模式");
					ACDataEngine.mMode = 1;
					AirApplication.getInstance().initEngineManager(
							this.getApplicationContext());
				} else {
					UtilLog.d("networkDetect ssid == " + ssid + " mode = 0 ");
					UtilLog.d("AirLog", "Wifi直连模式");
					ACDataEngine.mMode = 0;
				}
			} else {
				// Wifi已开启但未连接
				ACDataEngine.mMode = -3;
			}
		} else {
			// WiFi 未开启,判断mobile是否可用
			ConnectivityManager managerConectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// 没有移动网络的设备(只有 WiFi)上为 null
			NetworkInfo mobileInfo = managerConectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean isMobileNettworkConected = mobileInfo != null && mobileInfo.isConnected();
			UtilLog.d("networkDetect isMobileNettworkConected == "
					+ isMobileNettworkConected);
			if (isMobileNettworkConected) {
				NetworkInfo networkInfo = managerConectivity
						.getActiveNetworkInfo();
				// If the active network is null or not mobile, no branch below assigns mMode, so
				// it keeps whatever value it held before.
				if (networkInfo != null) {
					int nType = networkInfo.getType();
					// 3gwap or 3gnet
					if (nType == ConnectivityManager.TYPE_MOBILE) {
						String netTypeName = networkInfo.getExtraInfo();
						// The APN name is matched by substring, so any name containing "net"
						// counts as remote; so does a network that reports no APN name.
						if (netTypeName == null || netTypeName.toLowerCase().contains("net")) {
							// 移动网络可用
							ACDataEngine.mMode = 1;
							UtilLog.d("networkDetect 3gnet == mode = 1");
							UtilLog.d("AirLog", "非Wifi远程模式");
							AirApplication.getInstance().initEngineManager(
									this.getApplicationContext());
						} else {
							// 3gwap
							UtilLog.d("networkDetect 3gwap == mode = -1");
							ACDataEngine.mMode = -1;
						}
					}
				}

			} else {
				// no network
				UtilLog.d("networkDetect no network  mode = -2");
				ACDataEngine.mMode = -2;
			}
		}
	}

	private void getDataFilePath() {

		// Resolves to the app's private files directory plus "/file". Both branches store the same
		// path with a trailing separator; only the branch for a missing directory creates it
		// first.
		String localProFilePath = getFilesDir() + "/file";

		File file = new File(localProFilePath);
		if (!file.exists()) {
			file.mkdirs();
			AirApplication.writeProFilePath = file.getAbsolutePath()
					+ File.separator;
			UtilLog.d("nei sd ka == " + AirApplication.writeProFilePath);
		} else {
			AirApplication.writeProFilePath = file.getAbsolutePath()
					+ File.separator;
		}

	}

	// 播放启动动画，结束后根据网络模式跳转
	private void startAnimation() {
		mImgAnimation = new ImageViewAnimation(boot_spash_view, 50);
		mImgAnimation.setOnEndListener(new ImageViewAnimation.OnEndListener() {

			@Override
			public void onEnd() {
				// Routing runs on a new thread once the animation ends. Negative modes go through
				// handler so that their dialogs are shown on the main thread.
				new NewThread().start();
			}
		});
		// Loads drawables anim_000 to anim_049. The two branches differ only in zero padding, so i
		// = 7 becomes "anim_007" and i = 23 becomes "anim_023".
		for (int i = 0; i < 50; i++) {
			int id = 0;
			if (i < 10) {
				id = getResources().getIdentifier("anim_00" + i, "drawable",
						getPackageName());
			} else {
				id = getResources().getIdentifier("anim_0" + i, "drawable",
						getPackageName());
			}
			mImgAnimation.setFrame(id);
		}
		mImgAnimation.play(0);

	}

	/**
	 * Mode 2 rebuilds the local device array before opening RemoteLogin. A mode outside the listed
	 * values leaves the splash screen showing with no further action.
	 */
	class NewThread extends Thread {
		public void run() {
			if (ACDataEngine.mMode == 0) {
				// 启动设备列表页面DevList
				String content = "03: 动画结束以直连方式进入Devlist mode = "
						+ ACDataEngine.mMode;
				RecordHabitUtil.writeGroupSwitchFile(content);
				Intent intent = new Intent(BootActivity.this, DevList.class);
				startActivity(intent);
				BootActivity.this.finish();
			} else if (ACDataEngine.mMode == 1) {

				Intent intent = new Intent(BootActivity.this,
						RemoteLogin.class);
				startActivity(intent);
				BootActivity.this.finish();
			} else if (ACDataEngine.mMode == 2) {

				AirApplication.getInstance().initLoacalDeviceArray();
				Intent intent = new Intent(BootActivity.this,
						RemoteLogin.class);
				startActivity(intent);
				BootActivity.this.finish();

			} else if (ACDataEngine.mMode == -1) {
				handler.sendEmptyMessage(1);
			} else if (ACDataEngine.mMode == -2) {
				handler.sendEmptyMessage(0);
			} else if (ACDataEngine.mMode == -3) {
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Built by a field initializer with the no-argument constructor, so it binds to the thread
	 * that creates the activity. Message 0 means no network, 1 means a wap APN and 2 means Wi-Fi
	 * is on but not connected.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showWarnDialogTip(getString(R.string.boot_open_net));
				break;
			case 1:
				showWarnDialogTip(getString(R.string.boot_not_wap));
				break;
				case 2:
					showWarnDialogTip(getString(R.string.wifi_opened_but_not_available));
					break;
			default:
				break;
			}

		}
	};
	
	/**
	 * 网络不可用时的信息提示框
	 * @param res 提示内容
	 */
	private void showWarnDialogTip(String res) {
		// Both buttons end the activity. The positive button first opens system settings, using
		// ACTION_SETTINGS above API 10 and ACTION_WIRELESS_SETTINGS otherwise. Failures while
		// building or showing the dialog are only printed.
		try {
			new AlertDialog.Builder(BootActivity.this)
					.setTitle(R.string.share_remind)
					.setMessage(res)
					.setNegativeButton(R.string.exit,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									BootActivity.this.finish();

								}
							})
					.setPositiveButton(R.string.share_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										if (Build.VERSION.SDK_INT > 10) {
											startActivity(new Intent(
													Settings.ACTION_SETTINGS));
										} else {
											startActivity(new Intent(
													Settings.ACTION_WIRELESS_SETTINGS));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									dialog.dismiss();
									BootActivity.this.finish();

								}
							})
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		UtilLog.e("KeyLog", "onKeyDown");
		// Only the first Back press, not a repeat, unbinds the service and kills the whole
		// process. Other keys fall through because false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			try {
				AirApplication.getInstance().unbindService();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.finish();
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Asks the runtime for a collection before the normal teardown; any exception is
			// printed and teardown continues.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * Credentials copied from the launching intent in onCreate; they are null when the extras are
	 * absent.
	 */
	private String ippUsername;
	private String ippPassword;
}
