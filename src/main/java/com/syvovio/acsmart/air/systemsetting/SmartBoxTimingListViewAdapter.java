/*
 * Builds the rows of the timed power-on and power-off screen and sends the timer setting when a
 * switch is tapped. getData supplies four fixed rows: a power-on switch, the power-on time, a
 * power-off switch and the power-off time. When the device type is 6, a fifth confirm row is added
 * after them. Binding a switch row stores its CheckButton in a static field, and binding a time
 * row stores its title view, so the click listener can later recolour the matching time title. The
 * time rows read those static buttons, so they rely on the switch row above them having been bound
 * first. Times come from the received status in mode 1 and otherwise from the "timer" shared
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

/**
 * Expects a Context that is a TimingActivity, because the confirm button casts it to close the
 * screen.
 */
public class SmartBoxTimingListViewAdapter extends BaseAdapter implements IConstants {

    private static final String Tag = "TimingListViewAdapter";
    private View item;
    private Context context;
    private LayoutInflater mInflater;
    private List<Map<String, Object>> data;
    private TextView powerOnTextView, powerOffTextView;
    /**
     * These are static, so every adapter instance shares them, and they keep the last bound
     * buttons until rows 0 and 2 are bound again.
     */
    static CheckButton powerOnButton, powerOffButton;

    private SmartCommand smartCommand;
    private Handler mHandler;

    public void setmHandler(Handler handler) {
        mHandler = handler;
    }

    public SmartBoxTimingListViewAdapter(Context con) {
        context = con;
        mInflater = LayoutInflater.from(context);
        // The row list is built once, from string resources. The info text of the time rows is
        // overwritten on each bind.
        data = this.getData();
        smartCommand = new SmartCommand(con);
    }

    @Override
    public int getCount() {
        // Device type 6 gets one extra row past the data, and getView draws it as the confirm
        // button. For example, 4 data rows give a count of 5.
        if (ACDataEngine.getSingleAc().getDeviceType() == 6) {
            return data.size() + 1;
        } else {
            return data.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows differ in kind (switch, time, confirm) and each binding sets its own state, so every
     * row is inflated and filled afresh; a recycled convertView is not reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(Tag, "position:" + position);
        convertView = null;
        if (convertView == null) {
            // A position equal to data.size() can only be requested when getCount added the extra
            // row, so here it always means the confirm row.
            if (position == data.size()) {
                convertView = mInflater.inflate(R.layout.timing_listview_item_confirm, null);
            } else {
                convertView = mInflater.inflate(R.layout.timing_listview_item, null);
            }
            if (position == data.size()) {
                Button timeConfirm = (Button) convertView.findViewById(R.id.settime_confirm);
                timeConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In mode 1 the settings go out over the current XMPP chat, a success
                        // toast is shown and the screen closes. In other modes they are sent
                        // through the local controller and the screen stays open.
                        if (ACDataEngine.mMode == 1) {
                            SmartBoxUtil.setXMPP(XmppControl.mCurChat);
                            Toast.makeText(context, context.getResources().getString(R.string.ac_settime_success),
                                    Toast.LENGTH_SHORT).show();
                            ((TimingActivity) context).runOnUiThread(new Runnable() {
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
                TextView titleTextView = (TextView) convertView.findViewById(R.id.title);
                TextView infoTextView = (TextView) convertView.findViewById(R.id.info);
                CheckButton switcher = (CheckButton) convertView.findViewById(R.id.switcher);
                Map<String, Object> itemMap = data.get(position);
                titleTextView.setText((String) itemMap.get("title"));
                infoTextView.setText((String) itemMap.get("info"));
                // Rows 1 and 3 are time rows and hide their switch. Rows 0 and 2 get a listener
                // that sends the power-on or power-off timer for their position.
                if (position == 1 || position == 3) {
                    switcher.setVisibility(View.GONE);
                } else if (position == 0 || position == 2) {
                    switcher.setOnClickListener(new BasicListOnClickListener(context, position));
                } else if (position == 4) {
                    switcher.setOnClickListener(new BasicListOnClickListener(context, position));
                    switcher.setVisibility(View.VISIBLE);
                    if (ACDataEngine.getSingleAc().getTimingOnRepeat() == 1) {
                        switcher.setCheckedStatus(true);
                        TimingActivity.TimeSetRepeat = 1;
                    } else {
                        switcher.setCheckedStatus(false);
                        TimingActivity.TimeSetRepeat = 0;
                    }
                }
                // Both timer flags are read for every row except the confirm row. Only the value 1
                // shows a switch as on.
                int switchPowerOn = ACDataEngine.getSingleAc().getTimingPowerOn(context);
                int switchPowerOff = ACDataEngine.getSingleAc().getTimingPowerOff(context);
                if (position == 0) {
                    switcher.setCheckedStatus(switchPowerOn == 1);
                    // Kept so that row 1 can grey its title and the listener can recolour it after
                    // a tap.
                    powerOnButton = switcher;
                    UtilLog.e("dev_a", "开机" + switchPowerOn);
                } else if (position == 2) {
                    switcher.setCheckedStatus(switchPowerOff == 1);
                    powerOffButton = switcher;
                    UtilLog.e("dev_a", "关机" + switchPowerOff);
                }
                // The title colour follows the power-on switch: opaque grey when the switch is
                // off, opaque black when it is on.
                if (position == 1) {
                    powerOnTextView = titleTextView;
                    if (powerOnButton.getCheckedStatus() == false) {
                        titleTextView.setTextColor(0xffadadad);// 灰色
                    } else {
                        titleTextView.setTextColor(0xff000000);
                    }
                    try {
                        String str;
                        // There are three sources. Device type 6, or any mode other than 1, shows
                        // the time_set_on prefix plus the saved "poweron" time (default "00:00").
                        // Otherwise ac0x050C is shown as it is when it contains a colon, and it is
                        // saved so later binds can fall back to it.
                        if (ACDataEngine.mMode == 1) {
                            if (ACDataEngine.getSingleAc().getDeviceType() == 6) {
                                str = context.getString(R.string.time_set_on)
                                        + context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString(
                                        "poweron", "00:00");
                            } else {

                                str = ACDataEngine.mStatus.ac0x050C;
                                // Example: an ac0x050C of "07:30" is shown as "07:30" and saved. A
                                // later value without a colon shows time_set_on followed by
                                // "07:30". commit writes the preference synchronously.
                                if (str.contains(":")) {
                                    context.getSharedPreferences("timer", Context.MODE_PRIVATE).edit()
                                            .putString("poweron", str).commit();
                                } else {
                                    str = context.getString(R.string.time_set_on)
                                            + context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString(
                                            "poweron", "00:00");
                                }
                            }
                        } else {
                            str = context.getString(R.string.time_set_on)
                                    + context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString("poweron",
                                    "00:00");
                        }
                        infoTextView.setText(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 3) {
                    // Same handling as the power-on rows, using ac0x050E and the "poweroff" key,
                    // with the power-off switch deciding the colour.
                    powerOffTextView = titleTextView;
                    if (powerOffButton.getCheckedStatus() == false) {
                        titleTextView.setTextColor(0xffadadad);// 灰色
                    } else {
                        titleTextView.setTextColor(0xff000000);
                    }

                    try {
                        String str;
                        if (ACDataEngine.mMode == 1) {
                            if (ACDataEngine.getSingleAc().getDeviceType() == 6) {
                                str = context.getString(R.string.time_set_off)
                                        + context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString(
                                        "poweroff", "00:00");
                            } else {

                                str = ACDataEngine.mStatus.ac0x050E;
                                if (str.contains(":")) {
                                    context.getSharedPreferences("timer", Context.MODE_PRIVATE).edit()
                                            .putString("poweroff", str).commit();
                                } else {
                                    str = context.getString(R.string.time_set_off)
                                            + context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString(
                                            "poweroff", "00:00");
                                }
                            }
                        } else {
                            str = context.getString(R.string.time_set_off)
                                    + context.getSharedPreferences("timer", Context.MODE_PRIVATE).getString("poweroff",
                                    "00:00");
                        }
                        infoTextView.setText(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Rows are returned in the fixed order that getView and the listener match by index: on
     * switch, on time, off switch, off time. The "11:00" and "19:00" info strings stay visible
     * only when the time lookup in getView throws.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String openTitle = context.getResources().getString(R.string.timinglistviewadapter_title_open);
        String openInfo = context.getResources().getString(R.string.timinglistviewadapter_info_open);
        String openTimeTitle = context.getResources().getString(R.string.timinglistviewadapter_open_settime);
        String offTitle = context.getResources().getString(R.string.timinglistviewadapter_title_close);
        String offInfo = context.getResources().getString(R.string.timinglistviewadapter_info_close);
        String offTimeTitle = context.getResources().getString(R.string.timinglistviewadapter_close_settime);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", openTitle);
        map.put("info", openInfo);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("title", openTimeTitle);
        map.put("info", "11:00");
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("title", offTitle);
        map.put("info", offInfo);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("title", offTimeTitle);
        map.put("info", "19:00");
        list.add(map);
        return list;
    }

    /**
     * Handles taps on the two timer switches; any other position does nothing. The status sent is
     * the button's checked state as read inside onClick, turned into 1 or 0.
     */
    public class BasicListOnClickListener implements View.OnClickListener {
        int position;
        Context context;

        public BasicListOnClickListener(Context mcontext, int mposition) {
            this.position = mposition;
            this.context = mcontext;
        }

        public void onClick(View v) {
            item = (View) v.getParent();
            CheckButton checkButton = (CheckButton) v;
            byte status = (byte) (checkButton.getCheckedStatus() ? 1 : 0);
            Log.i("Tag", "定时开关机状态：" + status);
            if (position == 0) {
                Log.i(Tag, "定时开机");
                // Modes 0 and 2 keep the flag in local storage. Other modes write it into the
                // shared received status as the string "1" or "0".
                if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
                    new LocalDataManage(context).save(
                            "isTimingPowerOn", status);
                } else {
                    ACDataEngine.mStatus.ac0x050B = status + "";
                }
                // The repeat flag comes from the static TimingActivity.TimeSetRepeat, so whatever
                // value was last stored there goes out with the timer.
                smartCommand.setTimingPowerOn(status, TimingActivity.TimeSetRepeat, checkButton);

                // Recolours row 1's title through the views stored during binding. This needs rows
                // 0 and 1 to have been bound by this adapter or an earlier one.
                if (powerOnButton.getCheckedStatus()) {
                    powerOnTextView.setTextColor(0xff000000);
                } else {
                    powerOnTextView.setTextColor(0xffadadad);
                }
            } else if (position == 2) {
                Log.i(Tag, "定时关机");
                if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
                    new LocalDataManage(context).save(
                            "isTimingPowerOff", status);

                } else {
                    ACDataEngine.mStatus.ac0x050D = status + "";
                }

                // Same order as for power-on: store the flag, send the command, then recolour row
                // 3's title.
                smartCommand.setTimingPowerOff(status, TimingActivity.TimeSetRepeat, checkButton);

                if (powerOffButton.getCheckedStatus()) {
                    powerOffTextView.setTextColor(0xff000000);
                } else {
                    powerOffTextView.setTextColor(0xffadadad);
                }
            }
        }
    }
}
