/*
 * Runs a countdown in one of two modes chosen by the constructor. With a TextView, each tick
 * rewrites the view as minutes and seconds. With a serial, a minute count and a device chat, it
 * runs without display. In that mode it sends two commands to the device 30 seconds before the end
 * of a one-minute run. On finishing it re-enables the shared ArrDevOut switch, clears the device's
 * "arrlist" preference entries and arrtime row, opens DevList and sends a closing command. Every
 * tick also records the remaining milliseconds for getMillisInfuture.
 */
package com.syvovio.acsmart.gps;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.DevList;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;

class Counter extends CountDownTimer {
    private long millisInfuture;
    protected TextView view;
    private GpsTask task;
    private Context context;
    private boolean isCounter;
    private String sn;
    private XmppControl.DeviceChat chat;

    /**
     * Both bounds count seconds: SECONDS limits the under-a-minute display and MINUTES, 3600
     * seconds, limits the minutes display. At 3600 seconds or more, onTick leaves the text
     * unchanged.
     */
    private final static int SECONDS = 60;
    private final static int MINUTES = 3600;

    private int timeSet;     //预约时间
    private long secondsLeft = 0;
    private long secondPart = 0;
    private long minutePart = 0;

    private boolean isViewed = false;

    public Counter(long millisInFuture, long countDownInterval, TextView view,
                   GpsTask task, Context context, boolean isCounter) {
        super(millisInFuture, countDownInterval);
        millisInfuture = millisInFuture;
        this.view = view;
        this.task = task;
        this.context = context;
        this.isCounter = isCounter;
        isViewed = true;
    }

    public Counter(String sn, int time, Context context, XmppControl.DeviceChat chat) {

        // Minutes become milliseconds with one tick per second, e.g. time 10 gives 600000 ms and
        // about 600 ticks.
        super(time * 60 * 1000, 1000);
        this.sn = sn;
        isViewed = false;
        this.timeSet = time;
        this.chat = chat;
        this.context = context;
        // The shared switch stays disabled until onFinish re-enables it.
        ArrDevOut.arr_dev_outer.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        secondsLeft = millisUntilFinished / 1000;
        if (isViewed) {
            // Example: 45 seconds left shows "00 : 45" and 7 shows "00 : 07". 125 seconds gives
            // minutePart 2 and secondPart 5, shown as "02 : 05".
            if (secondsLeft < SECONDS) {
                view.setText("00" + " : " + (secondsLeft < 10 ? "0" + secondsLeft : secondsLeft));
            } else if (secondsLeft < MINUTES) {
                secondPart = secondsLeft % 60;
                minutePart = secondsLeft / 60;
                if (secondPart == 0) {
                    view.setText((minutePart < 10 ? "0" + minutePart : minutePart) + " : 00");
                } else {
                    view.setText((minutePart < 10 ? "0" + minutePart : minutePart) + " : "
                            + (secondPart < 10 ? "0" + secondPart : secondPart));
                }
            }
        } else {
            // Only a countdown built with time 1 takes this step, on the tick whose remaining time
            // truncates to 30 seconds.
            if (secondsLeft == 30 && timeSet == 1) {
                UtilLog.d("devlog", "预约10分钟舒适模式已执行");
                setWindSpeed(4);
            }
        }
        UtilLog.d("devlog", "counterDown method");
        // Keeps the latest remaining time so getMillisInfuture reflects progress rather than the
        // starting length.
        setMillisInfuture(millisUntilFinished);
    }

    private void setWindSpeed(int windSpeed) {
        String jasonString = "";
        Utils utils = new Utils();
        // Two commands go out over the same chat in order: the first carries the windSpeed
        // argument and the second a fixed value of 2.
        jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, sn, "1281", 0, 1284, Integer.toString(windSpeed));
        chat.sendComand(jasonString);
        jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, sn, "1281", 0, 1367, Integer.toString(2));
        chat.sendComand(jasonString);
        UtilLog.d("devlog", "setWindSpeed level 4:" + jasonString);
    }

    @Override
    public void onFinish() {
        // The TextView constructor sets isViewed, so a displayed countdown finishes without any of
        // these side effects.
        if (!isViewed) {
            if (ArrDevOut.arr_dev_outer != null) {
                UtilLog.d("devlog", "预约10分钟-----CountDown finished");
                //预约倒计时执行完毕后，预约开关恢复可用
                ArrDevOut.arr_dev_outer.setEnabled(true);
                ArrDevOut.arr_dev_outer.setText(context.getString(R.string.need_arr));
            }
            //预约倒计时结束，删除shareperference 中正在进行预约任务设备的信息
            context.getSharedPreferences("arrlist", Context.MODE_PRIVATE).edit().remove(sn).commit();
            context.getSharedPreferences("arrlist", Context.MODE_PRIVATE).edit().remove(sn + "range").commit();
            //定时模式执行完毕后，删除arrtime.db中sn的信息
            new ArrDevDataBase(context).deleteArrDev(sn);
            //倒计时结束，跳转到DevList界面
            context.startActivity(new Intent(context, DevList.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            //倒计时结束之后，向设备发送结束指令
            Utils utils = new Utils();
            // Same command code as the second command in setWindSpeed, here carrying 0.
            String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID, sn, "1281", 0, 1367, Integer.toString(0));
            chat.sendComand(jasonString);
        }
    }

    public long getMillisInfuture() {
        return millisInfuture;
    }

    public void setMillisInfuture(long millisInfuture) {
        this.millisInfuture = millisInfuture;
    }

}
