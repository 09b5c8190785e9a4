/*
 * Builds the rows of the timing list: a power-on switch, the power-on time, a power-off switch and
 * the power-off time, plus a confirm button row for device type 6. Binding rows 0 and 2 stores
 * their switches in the static powerOnButton and powerOffButton fields, which TimingItemClick and
 * the time rows read. Binding rows 1 and 3 stores the title views that the switch listener
 * recolours. Switch clicks save the new state locally or into ACDataEngine.mStatus, depending on
 * mode, and send it through SmartCommand. Time texts come from mStatus or from the "timer"
 * preferences.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.control.LocalDataManage;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.box.SmartBoxUtil;
import com.syvovio.acsmart.air.page1.pbqc.IConstants;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.acsmart.air.widget.CheckButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimingListViewAdapter extends BaseAdapter implements IConstants {
	private static final String Tag = "TimingListViewAdapter";
	private LayoutInflater mInflater;
	private Context context;
	private List<Map<String, Object>> data;
	private TextView powerOnTextView;
	private TextView powerOffTextView;
	/**
	 * Switch views of rows 0 and 2, assigned when those rows are bound; they stay null until then.
	 */
	static CheckButton powerOnButton;
	static CheckButton powerOffButton;
	private View item;
	private SmartCommand smartCommand;

	private Handler mHandler;

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public TimingListViewAdapter(Context con) {
		context = con;
		mInflater = LayoutInflater.from(context);
		data = getData();
		smartCommand = new SmartCommand(con);
	}

	@Override
	public int getCount() {
		// 设备类型 6 在列表末尾多出一个确认按钮
		if (ACDataEngine.getSingleAc().getDeviceType() == 6) {
			// The extra index equals data.size(), which getView turns into the confirm row.
			return data.size() + 1;
		}
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(Tag, "position:" + position);
		// Rows differ in kind (switch, time, confirm) and each binding sets its own state, so every
		// row is inflated and filled afresh; a recycled view is not reused.
		convertView = null;
		if (convertView == null) {
			// Index data.size() (4) is the confirm row; indices 0 to 3 map onto the entries from
			// getData.
			if (position == data.size()) {
				convertView = mInflater.inflate(
						R.layout.timing_listview_item_confirm, null);
			} else {
				convertView = mInflater.inflate(R.layout.timing_listview_item,
						null);
			}
			if (position == data.size()) {
				Button setTimeConfirm = (Button) convertView
						.findViewById(R.id.settime_confirm);
				setTimeConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// In mode 1 the settings go out through the current chat and the screen
						// closes, which needs context to be a TimingActivity; other modes push
						// them to the local control object and the screen stays open.
						if (ACDataEngine.mMode == 1) {

							SmartBoxUtil.setXMPP(XmppControl.mCurChat);
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.ac_settime_success), Toast.LENGTH_SHORT)
									.show();
							((TimingActivity) context)
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											((TimingActivity) context).finish();
										}
									});

						} else {
							SmartBoxUtil.setControlLocal(ACDataEngine.getSingleAc().controlAcLocal);
						}

					}
				});
			} else {
				TextView titleTextView = (TextView) convertView
						.findViewById(R.id.title);
				TextView infoTextView = (TextView) convertView
						.findViewById(R.id.info);
				CheckButton switcher = (CheckButton) convertView
						.findViewById(R.id.switcher);
				Map<String, Object> itemMap = data.get(position);
				titleTextView.setText((String) itemMap.get("title"));
				infoTextView.setText((String) itemMap.get("info"));

				// Time rows hide their switch; switch rows get a listener tied to their index.
				if (position == 1 || position == 3) {
					// 隐藏checkbox
					switcher.setVisibility(View.GONE);
				} else if (position == 0 || position == 2) {
					// 给checkbox设置监听
					switcher.setOnClickListener(new BasicListOnClickListener(
							context, position));
				} else if (position == 4) {
					switcher.setOnClickListener(new BasicListOnClickListener(
							context, position));
					switcher.setVisibility(View.VISIBLE);
					// Row 4 also sets the shared repeat flag from the device, and later timing
					// commands send that flag.
					if (ACDataEngine.getSingleAc().getTimingOnRepeat() == 1) {
						switcher.setCheckedStatus(true);
						TimingActivity.TimeSetRepeat = 1;
					} else {
						switcher.setCheckedStatus(false);
						TimingActivity.TimeSetRepeat = 0;
					}
				}

				// Both values are read for every row, but only rows 0 and 2 use them, treating 1
				// as checked.
				int power_on = ACDataEngine.getSingleAc().getTimingPowerOn(
						context);
				int power_off = ACDataEngine.getSingleAc().getTimingPowerOff(
						context);
				// 判断checkbox的状态
				if (position == 0) {
					switcher.setCheckedStatus(power_on == 1);
					powerOnButton = switcher;
					UtilLog.e("zaokun", "开机" + power_on);
				} else if (position == 2) {
					switcher.setCheckedStatus(power_off == 1);
					powerOffButton = switcher;
					UtilLog.e("zaokun", "关机" + power_off);
				}

				// 修改开关机的颜色
				if (position == 1) {
					powerOnTextView = titleTextView;
					// This reads powerOnButton, so row 0 must have been bound before this row.
					if (!powerOnButton.getCheckedStatus()) {
						// Gray for a disabled time, black when enabled.
						titleTextView.setTextColor(0xffadadad);
					} else {
						titleTextView.setTextColor(0xff000000);
					}
					try {
						String timePowerOn;
						// In mode 1 for devices other than type 6, ac0x050C is shown as is when it
						// holds a colon, and it is also saved under "poweron". Otherwise, and in
						// every other case, the label plus the saved "poweron" value is shown, or
						// "00:00" when none is saved. Example: "7:05" shows "7:05", while an empty
						// value shows the label followed by the saved time.
						if (ACDataEngine.mMode == 1) {
							if (ACDataEngine.getSingleAc().getDeviceType() == 6) {
								timePowerOn = context.getString(R.string.time_set_on) + context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString("poweron", "00:00");
							} else {
								timePowerOn = ACDataEngine.mStatus.ac0x050C;
								if (timePowerOn.contains(":")) {
									context.getSharedPreferences("timer", Context.MODE_PRIVATE).edit().putString("poweron", timePowerOn).commit();
								} else {
									timePowerOn = context.getString(R.string.time_set_on) + context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString("poweron", "00:00");
								}
							}
						} else {
							timePowerOn = context.getString(R.string.time_set_on) + context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString("poweron", "00:00");
						}
						infoTextView.setText(timePowerOn);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (position == 3) {
					powerOffTextView = titleTextView;
					if (!powerOffButton.getCheckedStatus()) {
						titleTextView.setTextColor(0xffadadad);
					} else {
						titleTextView.setTextColor(0xff000000);
					}
					try {
						String timePowerOff;
						// Same choice as the power-on row, using ac0x050E and the "poweroff" key.
						if (ACDataEngine.mMode == 1) {
							if (ACDataEngine.getSingleAc().getDeviceType() == 6) {
								timePowerOff = context.getString(R.string.time_set_off) + context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString("poweroff", "00:00");
							} else {
								timePowerOff = ACDataEngine.mStatus.ac0x050E;
								if (timePowerOff.contains(":")) {
									context.getSharedPreferences("timer", Context.MODE_PRIVATE).edit().putString("poweroff", timePowerOff).commit();
								} else {
									timePowerOff = context.getString(R.string.time_set_off) + context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString("poweroff", "00:00");
								}
							}
						} else {
							timePowerOff = context.getString(R.string.time_set_off) + context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString("poweroff", "00:00");
						}
						infoTextView.setText(timePowerOff);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
		return convertView;
	}

	/**
	 * Four entries in fixed order; getView replaces the info texts of entries 1 and 3 with the
	 * stored times.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String title_open = context.getResources().getString(
				R.string.timinglistviewadapter_title_open);
		String info_open = context.getResources().getString(
				R.string.timinglistviewadapter_info_open);
		String title_open_settime = context.getResources().getString(
				R.string.timinglistviewadapter_open_settime);
		String title_close = context.getResources().getString(
				R.string.timinglistviewadapter_title_close);
		String info_close = context.getResources().getString(
				R.string.timinglistviewadapter_info_close);
		String title_close_settime = context.getResources().getString(
				R.string.timinglistviewadapter_close_settime);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", title_open);
		map.put("info", info_open);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", title_open_settime);
		map.put("info", "11:00");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", title_close);
		map.put("info", info_close);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", title_close_settime);
		map.put("info", "19:00");
		list.add(map);
		return list;
	}

	/**
	 * Listener for the switches of rows 0 and 2; position picks which timer it controls.
	 */
	public class BasicListOnClickListener implements View.OnClickListener {
		Context context;
		int position;

		public BasicListOnClickListener(Context mcontext, int mposition) {
			super();
			position = mposition;
			this.context = mcontext;
		}

		@Override
		public void onClick(View v) {
			item = (View) v.getParent();
			CheckButton checkButton = (CheckButton) v;
			byte status;
			// status is 1 when the switch reads checked at click time, otherwise 0.
			if (checkButton.getCheckedStatus()) {
				status = 1;
			} else {
				status = 0;
			}
			Log.i("Tag", "定时开关机状态：" + status);
			// Modes 0 and 2 keep the state in LocalDataManage; other modes write it into mStatus
			// as "0" or "1" text. In both cases the command is then sent with the shared repeat
			// flag.
			if (position == 0) {
				Log.i(Tag, "定时开机");
				if (ACDataEngine.mMode == 0
						|| ACDataEngine.mMode == 2) {
					LocalDataManage localDataManage = new LocalDataManage(
							context);
					localDataManage.save("isTimingPowerOn", status);
				} else {
					ACDataEngine.mStatus.ac0x050B = status + "";
				}
				smartCommand.setTimingPowerOn(status,
						TimingActivity.TimeSetRepeat, checkButton);
				// Recolours the power-on time title, which row 1 must already have stored in
				// powerOnTextView.
				if (powerOnButton.getCheckedStatus()) {
					powerOnTextView.setTextColor(0xff000000);
				} else {
					powerOnTextView.setTextColor(0xffadadad);
				}
			} else if (position == 2) {
				Log.i(Tag, "定时关机");
				if (ACDataEngine.mMode == 0
						|| ACDataEngine.mMode == 2) {
					LocalDataManage localDataManage = new LocalDataManage(
							context);
					localDataManage.save("isTimingPowerOff", status);
				} else {
					ACDataEngine.mStatus.ac0x050D = status + "";
				}
				smartCommand.setTimingPowerOff(status,
						TimingActivity.TimeSetRepeat, checkButton);
				// Same recolouring for the power-off time title, stored when row 3 was bound.
				if (powerOffButton.getCheckedStatus()) {
					powerOffTextView.setTextColor(0xff000000);
				} else {
					powerOffTextView.setTextColor(0xffadadad);
				}
			}

		}

	}

}
