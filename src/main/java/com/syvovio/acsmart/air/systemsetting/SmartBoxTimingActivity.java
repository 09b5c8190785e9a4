/*
 * Lets the user turn a timer off, or set a delayed power-on or power-off for the device from
 * ACDataEngine.getSingleAc(), with the delay picked as hours and minutes on wheels. onCreate wires
 * the views, shows the saved timer state through refreshPage, then attaches the radio listeners.
 * Each radio click sends enable or disable flags through SmartCommand. The time row opens a wheel
 * dialog whose OK handler turns the delay into a clock time, sends it, and saves the delay and
 * target time in the "timer" SharedPreferences under keys prefixed by a serial number. A confirm
 * button acts only when ACDataEngine.mMode is 1.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.box.SmartBoxUtil;
import com.syvovio.acsmart.air.page1.pbqc.BaseActivity;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.page1.pbqc.TitleBar;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.acsmart.air.widget.util.ViewScaleUtil;
import com.syvovio.aiip.stack.AiipDdfTimeT;
import com.syvovio.smartbox.Util;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 定时
 */
public class SmartBoxTimingActivity extends BaseActivity {

	private Context mContext;
	private WheelView hourView;
	private WheelView minuteView;
	private Button okButton;
	private Button cancelButton;

	private LinearLayout settimeLY;
	private TextView settimeTv;

	/**
	 * Created in initial(), which must run before initListner and the dialog handler, because both
	 * send their commands through it.
	 */
	private SmartCommand smartCommand;

	/**
	 * Serial of the device from getSingleAc(); it prefixes the "boxpoweron" and "boxpoweroff" keys
	 * that this screen reads back.
	 */
	private String acsn;
	
	private ImageView view_disable_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initial() must come before refreshPage(), which reads mContext, acsn, settimeTv and
		// view_disable_image, all assigned in initial().
		super.onCreate(savedInstanceState);
		UtilLog.i("timing_debug", "TimingActivity onCreate()");
		TitleBar bar = new TitleBar(this, R.layout.smartbox_timing_activity);
		bar.initial();

		initial();

		refreshPage();
		scaleView();

		initListner();
	}

	private void initial() {
		mContext = this;
		smartCommand = new SmartCommand(this);

		acsn = ACDataEngine.getSingleAc().sn;
		settimeTv = (TextView) findViewById(R.id.set_time);
		settimeLY = (LinearLayout) findViewById(R.id.set_time_layout);
		settimeLY.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTimeDialog();
			}
		});
		
		view_disable_image = (ImageView) findViewById(R.id.view_disable_image);
		// Alpha runs from 0 to 255, so 192 leaves the overlay about three-quarters opaque.
		view_disable_image.setAlpha(192);
		// Swallows clicks so the covered controls stay disabled
		view_disable_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		Button setTimeConfirm = (Button) findViewById(R.id.settime_confirm);
		setTimeConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In any other mode this button does nothing when clicked.
				if (ACDataEngine.mMode == 1) {
					RadioButton timeOn = (RadioButton) findViewById(R.id.timing_on);

					RadioButton timeOff = (RadioButton) findViewById(R.id.timing_off);
					
					// If the close radio is checked, type stays 0 and setPower is not called; the
					// screen still sends XMPP, shows the toast and closes.
					int type = 0;
					if (timeOn.isChecked()) {
						type = 1;
					} else if (timeOff.isChecked()) {
						type = 2;
					}
					
					if (type == 1) {
						SmartBoxUtil.setPower(0);
					} else if (type == 2) {
						SmartBoxUtil.setPower(1);
					}
					
					SmartBoxUtil.setXMPP(XmppControl.mCurChat);

					Toast.makeText(mContext,
							mContext.getResources()
									.getString(R.string.ac_settime_success),
							Toast.LENGTH_SHORT).show();

					((SmartBoxTimingActivity) mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							((SmartBoxTimingActivity) mContext).finish();
						}
					});
				}
			}
		});
	}

	/**
	 * Loads the saved delay for the checked radio, for example "2:05", which gives hour 2 and
	 * minute 5, and opens the wheel dialog at that value. If neither on nor off is checked, the
	 * dialog opens at 0:00 as a power-on timer. A value that cannot be parsed also falls back to
	 * 0:00 power-on.
	 */
	protected void showTimeDialog() {
		try {
			RadioButton timeOn = (RadioButton) findViewById(R.id.timing_on);

			RadioButton timeOff = (RadioButton) findViewById(R.id.timing_off);

			String time = "0:00";
			
			int type = 1;

			if (timeOn.isChecked()) {
				type = 1;
				time = mContext.getSharedPreferences("timer",
						android.content.Context.MODE_PRIVATE).getString(
						acsn + "boxpoweron", "0:00");
			} else if (timeOff.isChecked()) {
				type = 2;
				time = mContext.getSharedPreferences("timer",
						android.content.Context.MODE_PRIVATE).getString(
						acsn + "boxpoweroff", "0:00");
			}

			// An empty saved string skips the dialog completely.
			if (!TextUtils.isEmpty(time)) {
				try {
					String[] timingStr = time.split(":");
					int hourPref = Integer.parseInt(timingStr[0]);
					int minutePref = Integer.parseInt(timingStr[1]);
					
					showDialog(hourPref, minutePref, type);
				} catch(Exception e) {
					showDialog(0, 0, 1);
					
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void scaleView() {
		RadioButton timing_close = (RadioButton) findViewById(R.id.timing_close);
		ViewScaleUtil.scaleProcessTextView(timing_close, 0);

		RadioButton timing_on = (RadioButton) findViewById(R.id.timing_on);
		ViewScaleUtil.scaleProcessTextView(timing_on, 0);

		RadioButton timing_off = (RadioButton) findViewById(R.id.timing_off);
		ViewScaleUtil.scaleProcessTextView(timing_off, 0);

	}

	/**
	 * Turns the stored power-on and power-off flags into a mode: 0 none, 1 on, 2 off. If both
	 * flags are 1, power-off wins because its check runs second. The mode sets the checked radio,
	 * the overlay and the label text.
	 */
	private void refreshPage() {
		int mode = 0;

		int power_on = ACDataEngine.getSingleAc().getTimingPowerOn(mContext);
		int power_off = ACDataEngine.getSingleAc().getTimingPowerOff(mContext);

		if (power_on == 1) {
			mode = 1;
		}
		if (power_off == 1) {
			mode = 2;
		}

		switch (mode) {
		case 0:
			RadioButton timing_close = (RadioButton) findViewById(R.id.timing_close);
			timing_close.setChecked(true);
			view_disable_image.setVisibility(View.VISIBLE);
			break;
		case 1:
			RadioButton timing_on = (RadioButton) findViewById(R.id.timing_on);
			timing_on.setChecked(true);
			view_disable_image.setVisibility(View.GONE);
			break;
		case 2:
			RadioButton timing_off = (RadioButton) findViewById(R.id.timing_off);
			timing_off.setChecked(true);
			view_disable_image.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		String time = "0:00";
		if (mode == 1) {
			time = mContext.getSharedPreferences("timer",
					android.content.Context.MODE_PRIVATE).getString(
					acsn + "boxpoweron", "0:00");
		} else if (mode == 2) {
			time = mContext.getSharedPreferences("timer",
					android.content.Context.MODE_PRIVATE).getString(
					acsn + "boxpoweroff", "0:00");
		}

		// For example, a saved "1:30" shows as "1:30 后执行"; with no timer the label shows "0:00"
		// plus the suffix.
		time += " 后执行";

		settimeTv.setText(time);
	}

	/**
	 * Each radio sends both the power-on and the power-off flag, so at most one timer stays
	 * enabled on the device. The isChecked guard holds because a clicked RadioButton is checked by
	 * the time onClick runs.
	 */
	private void initListner() {
		RadioButton timing_close = (RadioButton) findViewById(R.id.timing_close);
		RadioButton timing_on = (RadioButton) findViewById(R.id.timing_on);
		RadioButton timing_off = (RadioButton) findViewById(R.id.timing_off);

		timing_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((RadioButton) v).isChecked()) {
					smartCommand
							.setTimingPowerOn(0, TimingActivity.TimeSetRepeat,
									null);
					smartCommand
							.setTimingPowerOff(0, TimingActivity.TimeSetRepeat,
									null);
					view_disable_image.setVisibility(View.VISIBLE);
				}
			}
		});

		timing_on.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((RadioButton) v).isChecked()) {
					smartCommand
							.setTimingPowerOn(1, TimingActivity.TimeSetRepeat,
									null);
					smartCommand
							.setTimingPowerOff(0, TimingActivity.TimeSetRepeat,
									null);
					view_disable_image.setVisibility(View.GONE);

					// Shows the last saved delay for this timer type without opening the dialog.
					String time = mContext.getSharedPreferences("timer",
							android.content.Context.MODE_PRIVATE).getString(
							acsn + "boxpoweron", "0:00");
					time += " 后执行";

					settimeTv.setText(time);
				}
			}
		});

		timing_off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((RadioButton) v).isChecked()) {
					smartCommand
							.setTimingPowerOn(0, TimingActivity.TimeSetRepeat,
									null);
					smartCommand
							.setTimingPowerOff(1, TimingActivity.TimeSetRepeat,
									null);
					view_disable_image.setVisibility(View.GONE);

					String time = mContext.getSharedPreferences("timer",
							android.content.Context.MODE_PRIVATE).getString(
							acsn + "boxpoweroff", "0:00");
					time += " 后执行";

					settimeTv.setText(time);
				}
			}
		});
	}

	/**
	 * Builds the hour wheel (0–23) and the minute wheel (0–59, zero-padded), both cyclic with
	 * three rows visible. The saved hour and minute serve directly as item indices, since both
	 * adapters start at 0.
	 */
	private void showDialog(int hourPref, int minutePref, final int type) {
		Dialog dialog = new Dialog(mContext,R.style.my_dialog_theme);
		dialog.setContentView(R.layout.smartbox_time_set_power_on);
		dialog.show();
		
		final String[] setTimes = {"30 min",
				"1 h", "1.5 h", "2 h", "2.5 h",
				"3 h", "3.5 h", "4 h", "4.5 h",
				"5 h", "6 h", "7 h", "8 h",
				"9 h", "10 h", "11 h", "12 h"};

		hourView = (WheelView) dialog.findViewById(R.id.hour);
		minuteView = (WheelView) dialog.findViewById(R.id.minute);
		okButton = (Button) dialog.findViewById(R.id.ok);
		cancelButton = (Button) dialog.findViewById(R.id.cancel);
		
		hourView.setViewAdapter(new NumericWheelAdapter(mContext, 0, 23));
		hourView.setCurrentItem(hourPref);
		hourView.setVisibleItems(3);
		hourView.setCyclic(true);
		minuteView.setVisibleItems(3);
		minuteView.setViewAdapter(new NumericWheelAdapter(mContext, 0, 59,
				"%02d"));
		minuteView.setCurrentItem(minutePref);
		minuteView.setCyclic(true);
		ButtonClickListener listener = new ButtonClickListener(dialog, type,
				setTimes);
		okButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}
	
	/**
	 * Returns the index of the last entry whose text before the space equals timeHour, or 0 if
	 * none matches. For example, "2" matches "2 h" at index 3, and "30" matches "30 min" at index
	 * 0. A failure on one entry is logged and the loop goes on.
	 */
	private int getSetTimeIndex(String[] settimes, String timeHour) {
		int defaultIndex = 0;
		int index = 0;
		for (String s : settimes) {
			try {
				if (timeHour.equals(s.split(" ")[0])) {
					defaultIndex = index;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			index++;
		}

		return defaultIndex;
	}
	
	/**
	 * "30 min" gives 30, and "1.5 h" gives 1.5 × 60 = 90. The "30" case is checked first because
	 * the float path would turn it into 1800. Input that cannot be parsed keeps the default of 30.
	 */
	public int getDelayMinute(String timeHour) {
		int time = 30;

		try {
			String delaySetting = timeHour.split(" ")[0];
			if (delaySetting.equals("30")) {
				time = 30;
			} else {
				time = (int) (Float.parseFloat(delaySetting) * 60);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	// 监听器
	class ButtonClickListener implements View.OnClickListener {
		/**
		 * The dialog to dismiss on either button, and the timer type: 1 means power-on, anything
		 * else power-off.
		 */
		Dialog dialog;
		int type;
		private String[] setTimes;

		public ButtonClickListener(Dialog dialog, int type, String[] setTimes) {
			this.dialog = dialog;
			this.type = type;
			this.setTimes = setTimes;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok:
				dialog.dismiss();

				// Wheel indices equal the shown values because both adapters start at 0, so the
				// byte casts keep 0–23 and 0–59 unchanged.
				byte hourDelay = (byte) hourView.getCurrentItem();
				byte minuteDelay = (byte) minuteView.getCurrentItem();
				String timeHour;

				Calendar calendar = Calendar.getInstance();
				int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
				int minNow = calendar.get(Calendar.MINUTE);
				// Zero-pads the minutes, so 2 and 5 become "2:05", the same "h:mm" form that
				// showTimeDialog splits.
				if (minuteDelay >=0 && minuteDelay < 10) {
					timeHour = hourDelay + ":" +"0" + minuteDelay;
				} else {
					timeHour = hourDelay + ":" + minuteDelay;
				}
				
				settimeTv.setText(timeHour + " 后执行");
				
				// Total delay in minutes: 2 h 05 gives 125.
				int delayMin = getDelayMinute(hourDelay, minuteDelay);
				
				// Calendar is lenient by default, so a minute past 59 rolls into the hours and the
				// day. At 22:50, adding 125 sets minute 175, which resolves to 01:45 on the next
				// day.
				calendar.set(Calendar.MINUTE, minNow + delayMin);
				byte hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
				byte minute = (byte) calendar.get(Calendar.MINUTE);
				AiipDdfTimeT time = new AiipDdfTimeT(hour, minute);
				
				String timePower;
				if (minute >=0 && minute < 10) {
					timePower = hour + ":" +"0" + minute;
				} else {
					timePower = hour + ":" + minute;
				}

				String sn;
				// Modes 0 and 2 take the serial from mControlSingleAc itself; every other mode
				// takes it from its controlAcWeb.
				if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
					sn = ACDataEngine.mControlSingleAc.sn;
				} else {
					sn = ACDataEngine.mControlSingleAc.controlAcWeb.acsn;
				}

				// Saves the absolute target time under "poweron" and the delay text under
				// "boxpoweron", which refreshPage and showTimeDialog read back. For device type
				// 0x06 it also saves the target's date.
				if (type == 1) {
					UtilLog.d("timer_debug", "timePowerOff:" + timePower);

					smartCommand
							.setTimingPowerOnTime(time,
									TimingActivity.TimeSetRepeat, null);

					if (ACDataEngine.getSingleAc().getDeviceType() == 0x06) {
						mContext.getSharedPreferences("timer",
								android.content.Context.MODE_PRIVATE).edit()
								.putString(sn + "powerondate",
										Util.getNowDateString(calendar.getTime())).commit();
					}

					mContext.getSharedPreferences("timer",
							android.content.Context.MODE_PRIVATE).edit()
							.putString(sn + "poweron", timePower).commit();
					mContext.getSharedPreferences("timer",
							android.content.Context.MODE_PRIVATE).edit()
							.putString(sn + "boxpoweron", timeHour).commit();
				} else {
					// Same steps for the power-off timer, using the "poweroff", "boxpoweroff" and
					// "poweroffdate" keys.
					UtilLog.d("timer_debug", "timePowerOn:" + timePower);

					smartCommand
							.setTimingPowerOffTime(time,
									TimingActivity.TimeSetRepeat, null);

					if (ACDataEngine.getSingleAc().getDeviceType() == 0x06) {
						mContext.getSharedPreferences("timer",
								android.content.Context.MODE_PRIVATE).edit()
						.putString(sn + "poweroffdate",
								Util.getNowDateString(calendar.getTime())).commit();
					}

					mContext.getSharedPreferences("timer",
							android.content.Context.MODE_PRIVATE).edit()
							.putString(sn + "poweroff", timePower).commit();
					mContext.getSharedPreferences("timer",
							android.content.Context.MODE_PRIVATE).edit()
							.putString(sn + "boxpoweroff", timeHour).commit();
				}

				break;
			case R.id.cancel:
				dialog.dismiss();

				break;

			default:
				break;
			}
		}
		
		/**
		 * For example, 23 h 59 gives 1439 minutes, the largest the wheels allow.
		 */
		private int getDelayMinute(byte hour, byte minute) {
			return hour*60 + minute;
		}
	}

	/**
	 * Adapter for string wheels. Highlights the current value.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// Draws the item in an orange tone when its index equals the value to highlight, and
			// in near-black otherwise.
			if (currentItem == currentValue) {
				view.setTextColor(0xFFFEAC01);
			} else {
				view.setTextColor(0xFF101010);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the index before delegating, so the color check in configureTextView
			// compares against the item being built.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
