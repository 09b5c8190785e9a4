/*
 * Handles taps on the power-on time row (position 1) and the power-off time row (position 3) of
 * the timing list. When that row's switch in TimingListViewAdapter is checked, it reads the last
 * saved time for the current unit from the "timer" preferences and opens a dialog with hour and
 * minute wheels set to it. Confirming sends the chosen time through SmartCommand, copies it into
 * ACDataEngine.mStatus and saves it back to the preferences. The wheel fields and the clicked row
 * are overwritten by each tap and dialog, so the button listener reads the wheels of the most
 * recently opened dialog.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.IConstants;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.aiip.stack.AiipDdfTimeT;
import com.syvovio.smartbox.Util;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimingItemClick implements AdapterView.OnItemClickListener, IConstants {
	private static final String Tag = "TimingItemClick";
	private Context context;
	private SmartCommand smartCommand;
	private WheelView hourView;
	private WheelView minuteView;
	private Button okButton;
	private Button cancelButton;
	/**
	 * Row tapped last; it is passed to SmartCommand when a time is confirmed.
	 */
	private View item;

	public TimingItemClick(Context con) {
		context = con;
		smartCommand = new SmartCommand(con);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		item = view;
		switch (position) {
		case 1:
			Log.i(Tag, "开机时间设置");
			// 如果checkbox被选中，显示设置定时开关机时间的Dialog
			if (TimingListViewAdapter.powerOnButton.getCheckedStatus()) {
				try {
					// The key is the unit's sn plus "poweron"; a missing key yields "00:00", so
					// the dialog then opens at midnight.
					String timePowerOn = context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString(""+ACDataEngine.getSingleAc().sn+"poweron", "00:00");
					UtilLog.d("liujin", "TimingItemClick powerOn time:"+timePowerOn);
					// An empty stored string makes the tap do nothing.
					if(!TextUtils.isEmpty(timePowerOn)){
						try {
							// Example: "08:30" splits into 8 and 30. A value without a colon or
							// with non-numeric parts throws, and the catch below opens the dialog
							// at 0:00 instead.
							String[] timingStr = timePowerOn.split(":");
							int hourPref =Integer.parseInt(timingStr[0]);
							int minutePref =Integer.parseInt(timingStr[1]);
							showDialog(hourPref, minutePref,0);
						} catch (Exception e) {
							showDialog(0, 0, 0);
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.i(Tag, "未选中checkbox");
			}
			break;
		case 3:
			Log.i(Tag, "关机时间设置");
			// 如果checkbox被选中，显示设置定时开关机时间的Dialog
			if (TimingListViewAdapter.powerOffButton.getCheckedStatus()) {
				try {
					// Same flow as the power-on row, but keyed on sn plus "poweroff" and opening
					// the dialog with type 1.
					String timePowerOff = context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString(""+ACDataEngine.getSingleAc().sn+"poweroff", "00:00");
					UtilLog.d("liujin", "TimingItemClick powerOn time:"+timePowerOff);
					if(!TextUtils.isEmpty(timePowerOff)){
						try {
							String[] timingStr = timePowerOff.split(":");
							int hourPref =Integer.parseInt(timingStr[0]);
							int minutePref =Integer.parseInt(timingStr[1]);
							showDialog(hourPref, minutePref,1);
						} catch (Exception e) {
							showDialog(0, 0, 1);
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * 显示设置定时开关机时间的Dialog
	 * 
	 * @param hour
	 * @param minute
	 * @param type 0 为开机，1 为关机
	 */
	private void showDialog(int hour, int minute, final int type) {
		final Dialog POWER_TIME = new Dialog(context, R.style.my_dialog_theme);
		POWER_TIME.setContentView(R.layout.time_set_power_on);
		POWER_TIME.show();

		hourView = (WheelView) POWER_TIME.findViewById(R.id.hour);
		minuteView = (WheelView) POWER_TIME.findViewById(R.id.minute);
		okButton = (Button) POWER_TIME.findViewById(R.id.ok);
		cancelButton = (Button) POWER_TIME.findViewById(R.id.cancel);
		// 小时
		hourView.setViewAdapter(new NumericWheelAdapter(context, 0, 23));
		hourView.setCurrentItem(hour);
		hourView.setVisibleItems(3);
		hourView.setCyclic(true);
		// 分钟
		minuteView.setVisibleItems(3);
		minuteView.setViewAdapter(new NumericWheelAdapter(context, 0, 59,
				"%02d"));
		minuteView.setCurrentItem(minute);
		minuteView.setCyclic(true);
		ButtonClickListener bClickListener = new ButtonClickListener(
				POWER_TIME, type);
		okButton.setOnClickListener(bClickListener);
		cancelButton.setOnClickListener(bClickListener);
	}

	/**
	 * Handles both dialog buttons; type picks power-on (0) or power-off (1) for the OK path.
	 */
	class ButtonClickListener implements android.view.View.OnClickListener {
		Dialog dialog;
		int type;

		public ButtonClickListener(Dialog dialog, int type) {
			this.dialog = dialog;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok:
				dialog.dismiss();
				// Wheel indices run 0..23 and 0..59, so they fit in a byte.
				final byte hour = (byte) hourView.getCurrentItem();
				final byte minute = (byte) minuteView.getCurrentItem();
				AiipDdfTimeT time = new AiipDdfTimeT(hour, minute);
				String timePower = "00:00";
				// Only minutes below 10 get a leading zero; the hour is never padded. Example: 7
				// and 5 give "7:05", while 7 and 30 give "7:30".
				if(minute<0||minute>=10){
					timePower = hour+":"+minute;
				}else{
					timePower = hour+":"+"0"+minute;
				}
				// The preference key prefix is the sn of the controlled unit: the local sn in
				// modes 0 and 2, the web unit's acsn otherwise.
				String sn = null;
				if (ACDataEngine.mMode == 0
						|| ACDataEngine.mMode == 2) {
					sn = ACDataEngine.mControlSingleAc.sn;
				} else {
					sn = ACDataEngine.mControlSingleAc.controlAcWeb.acsn;
				}
				if(type ==0){
					UtilLog.d("liujin", "timePowerOff:"+timePower);
					// Storing the text in mStatus lets the adapter show this time in mode 1 on its
					// next bind.
					ACDataEngine.mStatus.ac0x050C=timePower;
					smartCommand.setTimingPowerOnTime(time,
							TimingActivity.TimeSetRepeat, item);
					
              // For device type 6, the date the time was set is also stored under sn plus
              // "powerondate".
              if (ACDataEngine.getSingleAc().getDeviceType() == 6) {
                context.getSharedPreferences("timer", Context.MODE_PRIVATE).edit().putString(sn + "powerondate", Util.getNowDateString()).commit();
              }
					
					context.getSharedPreferences("timer", Context.MODE_PRIVATE).edit().putString(sn+"poweron", timePower).commit();
				}else{
					UtilLog.d("liujin", "timePowerOn:"+timePower);
					ACDataEngine.mStatus.ac0x050E=timePower;
					smartCommand.setTimingPowerOffTime(time,
							TimingActivity.TimeSetRepeat, item);
					
              if (ACDataEngine.getSingleAc().getDeviceType() == 6) {
                context.getSharedPreferences("timer", Context.MODE_PRIVATE).edit().putString(sn + "poweroffdate", Util.getNowDateString()).commit();
              }
					
					context.getSharedPreferences("timer", Context.MODE_PRIVATE).edit().putString(sn+"poweroff", timePower).commit();
				}

				Log.i(Tag, "hour:" + hour + " minute:" + minute);
				break;
			case R.id.cancel:
				dialog.dismiss();
				break;
			default:
				break;
			}

		}
	}

}
