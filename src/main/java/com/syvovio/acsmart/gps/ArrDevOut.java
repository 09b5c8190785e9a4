/*
 * An Activity for one air conditioner, named by the acsn and position extras, that books one of
 * three appointment kinds. onClick routes each button to arrOnArrival, arrByTimer or arrRemind.
 * Each records its choice in the "arrlist" preferences under the acsn key and a shared "mode" key,
 * and refreshState reads the acsn entry back on every resume. Arrival and remind bookings start a
 * service by action and share state through MyService static fields. The timer instead runs a
 * Counter that sends a power-on command over an XMPP chat when it finishes.
 */
package com.syvovio.acsmart.gps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.data.PhoneData;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.DevList;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;

import java.util.List;

/**
 * 预约开机界面：到家开机(进入家附近MyService.delta米内自动开机)或倒计时开机
 */
public class ArrDevOut extends Activity implements View.OnClickListener {

	private static final String TAG = "devlog";
	/**
	 * The what-code passed to GetDistance and checked by handler.
	 */
	private static final int MSG_DISTANCE = 1;
	/** 倒计时分钟数上限 */
	private static final int MAX_MINUTES = 600;

	/** 预约记录 SharedPreferences "arrlist" 中 sn 的取值 */
	static final String ARR_AUTO = "auto";
	static final String ARR_TIMER = "timer";
	/** "arrlist" 中 "mode" 与 MyService.remindSetting 的取值：到家提醒 */
	static final String ARR_REMIND = "remind";

	/** 到家开机按钮，Counter倒计时期间禁用 */
	public static Button arr_dev_outer;
	/** 距家距离，由GetDistance填写 */
	public static TextView arr_in_txt1;
	public static TextView arr_out_txt1;

	private Button arr_dev_timer;
	private Button arr_dev_remind;
	private EditText arr_dev_minutes;

	private String acsn;
	private int position;
	private SharedPreferences share;

	/**
	 * Created without a Looper argument on the main thread, so messages from GetDistance are
	 * handled on it; the handler only logs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DISTANCE) {
				UtilLog.d(TAG, "ArrDevOut distanceFromHome " + DevList.distanceFromHome);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arr_dev_out);

		acsn = getIntent().getStringExtra("acsn");
		// Defaults to -1 when the extra is missing; findDevice then falls back to a search by
		// acsn.
		position = getIntent().getIntExtra("position", -1);
		share = getApplicationContext().getSharedPreferences("arrlist", Context.MODE_PRIVATE);

		arr_dev_outer = (Button) findViewById(R.id.arr_dev_outer);
		arr_in_txt1 = (TextView) findViewById(R.id.arr_in_txt1);
		arr_out_txt1 = (TextView) findViewById(R.id.arr_out_txt1);
		arr_dev_timer = (Button) findViewById(R.id.arr_dev_timer);
		arr_dev_remind = (Button) findViewById(R.id.arr_dev_remind);
		arr_dev_minutes = (EditText) findViewById(R.id.arr_dev_minutes);
		arr_dev_outer.setOnClickListener(this);
		arr_dev_timer.setOnClickListener(this);
		arr_dev_remind.setOnClickListener(this);

		Device dev = findDevice();
		TextView name = (TextView) findViewById(R.id.arr_dev_name);
		if (dev != null && !TextUtils.isEmpty(dev.acnickname)) {
			name.setText(dev.acnickname);
		} else {
			name.setText(acsn);
		}

		// 定位当前位置，算出到家的距离
		new GetDistance(this, handler, MSG_DISTANCE, null).isInRange();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just once, so the buttons reflect bookings changed while the
		// screen was away, e.g. after returning from PositionActivity.
		refreshState();
	}

	@Override
	protected void onDestroy() {
		// Stops the shared location client used for the distance lookup, if one exists.
		if (GetDistance.client != null) {
			GetDistance.client.stop();
		}
		// 界面关闭后不再更新距离文字
		arr_in_txt1 = null;
		arr_out_txt1 = null;
		super.onDestroy();
	}

	/** 按 "arrlist" 中的预约记录显示按钮状态 */
	private void refreshState() {
		// Example: "auto" disables only the arrival button and shows it as working; "timer"
		// disables both buttons; any other value, including none, enables both.
		String arr = share.getString(acsn, null);
		if (ARR_AUTO.equals(arr)) {
			arr_dev_outer.setText(getString(R.string.gps_arr_working));
			arr_dev_outer.setEnabled(false);
			arr_dev_timer.setEnabled(true);
		} else if (ARR_TIMER.equals(arr)) {
			arr_dev_outer.setText(getString(R.string.need_arr));
			arr_dev_outer.setEnabled(false);
			arr_dev_timer.setEnabled(false);
		} else {
			arr_dev_outer.setText(getString(R.string.need_arr));
			arr_dev_outer.setEnabled(true);
			arr_dev_timer.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arr_dev_outer:
			arrOnArrival();
			break;
		case R.id.arr_dev_timer:
			arrByTimer();
			break;
		case R.id.arr_dev_remind:
			arrRemind();
			break;
		default:
			break;
		}
	}

	/** 家的位置未设置时提示并打开定位界面，返回false */
	private boolean hasHome() {
		SharedPreferences location = getApplicationContext().getSharedPreferences("location", Context.MODE_PRIVATE);
		// Only both coordinates being 0 counts as unset; a pair with either value nonzero passes.
		if (location.getInt("lat", 0) == 0 && location.getInt("lon", 0) == 0) {
			Toast.makeText(this, getString(R.string.arr_need_home), Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, PositionActivity.class));
			return false;
		}
		return true;
	}

	/** 启动MyService(按其action) */
	private void startArrService() {
		// The action plus setPackage make the intent resolve only to a service in this app's
		// package.
		Intent service = new Intent("com.syvovio.gps.pbqc");
		service.setPackage(getPackageName());
		startService(service);
	}

	/** 到家开机：交给MyService，进入家附近时开机 */
	private void arrOnArrival() {
		if (!hasHome()) {
			return;
		}

		boolean found = false;
		// Marks every existing entry for this sn; a new entry is added only when none matched, so
		// repeated bookings do not add duplicates.
		for (SingleDevInfo info : MyService.acsns) {
			if (acsn.equals(info.sn)) {
				info.isAuto = true;
				found = true;
			}
		}
		if (!found) {
			SingleDevInfo info = new SingleDevInfo();
			info.sn = acsn;
			info.isAuto = true;
			MyService.acsns.add(info);
		}

		// commit writes the sn state, its range taken from MyService.delta as text, and the global
		// mode synchronously, before the service is started.
		share.edit().putString(acsn, ARR_AUTO)
				.putString(acsn + "range", String.valueOf(MyService.delta))
				.putString("mode", ARR_AUTO).commit();
		new ArrDevDataBase(this).insertArrDev(acsn);

		// Overwrites any earlier remind choice; arrRemind sets this field to ARR_REMIND.
		MyService.remindSetting = "";
		startArrService();

		setDevPoitment();
		arr_dev_outer.setText(getString(R.string.gps_arr_working));
		arr_dev_outer.setEnabled(false);
		Toast.makeText(this, getString(R.string.arr_home_booked), Toast.LENGTH_SHORT).show();
		UtilLog.d(TAG, "ArrDevOut arrOnArrival " + acsn);
	}

	/** 倒计时开机：分钟数到后向空调发送开机指令 */
	private void arrByTimer() {
		// Empty or non-numeric input becomes 0 and is rejected together with other values outside
		// 1 to MAX_MINUTES.
		int minutes = 0;
		try {
			minutes = Integer.parseInt(arr_dev_minutes.getText().toString().trim());
		} catch (NumberFormatException e) {
			minutes = 0;
		}
		if (minutes < 1 || minutes > MAX_MINUTES) {
			Toast.makeText(this, getString(R.string.arr_minutes_err), Toast.LENGTH_SHORT).show();
			return;
		}

		share.edit().putString(acsn, ARR_TIMER).putString("mode", ARR_TIMER).commit();
		// Stores the duration in milliseconds and the booking time as text; e.g. 30 minutes gives
		// remain "1800000".
		new ArrTimeDataBase(this).insertArrTime(acsn, String.valueOf(minutes * 60 * 1000L),
				String.valueOf(System.currentTimeMillis()));

		// Final locals let the anonymous Counter use these values after this method returns; it
		// holds the application context rather than the Activity.
		final Context app = getApplicationContext();
		final String sn = acsn;
		// The chat is created once at booking time and reused when the countdown ends.
		final XmppControl.DeviceChat chat = XmppControl.createDeviceChatGPS(sn, ACDataEngine.mUserID);
		// Counter的结束动作之前先开机
		new Counter(sn, minutes, app, chat) {
			@Override
			public void onFinish() {
				// Builds the payload by wrapping a GpsTask in PhoneData and serializing it with
				// Gson.
				PhoneData phoneData = new PhoneData();
				phoneData.phone = new GpsTask();
				String turnOn = new Gson().toJson(phoneData);
				UtilLog.d(TAG, "ArrDevOut timer turnOn " + sn + ":" + turnOn);
				chat.sendComand(turnOn);
				super.onFinish();
				// Re-enables this screen's timer button once the countdown ends.
				arr_dev_timer.setEnabled(true);
			}
		}.start();

		setDevPoitment();
		arr_dev_timer.setEnabled(false);
		Toast.makeText(this, getString(R.string.arr_timer_booked, minutes), Toast.LENGTH_SHORT).show();
		UtilLog.d(TAG, "ArrDevOut arrByTimer " + acsn + " " + minutes);
	}

	/** 到家提醒：MyService改用MyLocationListener，接近家时语音和通知提醒，不自动开机 */
	private void arrRemind() {
		if (!hasHome()) {
			return;
		}
		// Set before the service starts, so it is already in place when the service runs.
		MyService.remindSetting = ARR_REMIND;
		// 新的提醒重新允许提示一次
		MyLocationListener.isPushMsg = true;
		// Only the global mode key changes; the sn's own entry stays, so refreshState shows the
		// same buttons as before.
		share.edit().putString("mode", ARR_REMIND).commit();
		startArrService();
		Toast.makeText(this, getString(R.string.arr_remind_booked), Toast.LENGTH_SHORT).show();
		UtilLog.d(TAG, "ArrDevOut arrRemind");
	}

	/** 设备列表中该空调显示为已预约 */
	private void setDevPoitment() {
		Device dev = findDevice();
		if (dev != null) {
			dev.setPoitment(getString(R.string.gps_arr_working));
		}
	}

	/** 按position和acsn在设备列表中找到该空调 */
	private Device findDevice() {
		List<Device> devList = AirApplication.getInstance().getDevList();
		// Tries the row at position first and accepts it only if its acsn matches; otherwise it
		// scans the whole list for the first match, or returns null when there is none.
		if (position >= 0 && position < devList.size() && devList.get(position).acsn != null
				&& devList.get(position).acsn.equals(acsn)) {
			return devList.get(position);
		}
		for (Device dev : devList) {
			if (dev.acsn != null && dev.acsn.equals(acsn)) {
				return dev;
			}
		}
		return null;
	}
}
