/*
 * Tracks location while an arrival is pending and acts when the user reaches home. onCreate sets
 * up a location client polling every 1000 ms and reads the home point. onStart registers either
 * MyLocationListener for reminders or the inner arrival listener, depending on remindSetting, and
 * starts the client. The arrival listener fires once inside delta metres. It either powers on
 * queued devices at once through initArrDev, or waits up to two minutes in a thread for the XMPP
 * connection and reports back through the handler. initArrDev sends a GpsTask command to each auto
 * device in acsns, posts a notice, clears the queue and stops the service.
 */
package com.syvovio.acsmart.gps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.data.PhoneData;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyService extends Service {
    public static LocationClient client;
    private BDLocationListener listener;
    private BDLocationListener arrivalListener;
    private BDLocationListener remindListener;

    /**
     * Home point as int microdegrees from the "location" preferences, read once in onCreate.
     */
    private static int lagitude = 0;
    private static int longitude = 0;

    /**
     * Cleared on the first arrival inside the range so later readings do nothing; onDestroy sets
     * it back for the next run.
     */
    public static boolean isPushMsg = true;
    public static double delta = 720.0;
    public static String remindSetting = "";

    /**
     * Devices to act on at arrival: initArrDev opens the entries whose isAuto is set, then empties
     * the list.
     */
    public static ArrayList<SingleDevInfo> acsns = new ArrayList<SingleDevInfo>();
    public static ArrayList<ArrListInfo> arrList = new ArrayList<ArrListInfo>();
    private static String acsn;

    private NotificationManager mNM;
    private Notification mNotify;

    /**
     * Created while the service is constructed, so it is bound to the main thread's looper, and
     * messages from the waiting thread run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 1111 means the connection came back within the wait; 1000 means the two-minute
                // wait ran out.
                case 1111:
                    initArrDev();
                    break;
                case 1000:
                    // On failure it posts an auto-cancelling notice with id 1, drops the queued
                    // devices, and stops location and the service, so no device is powered on.
                    mNotify = new Notification();
                    mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
                    mNotify.icon = R.drawable.air_icon;
                    mNotify.contentIntent = null;
                    RemoteViews contentview = new RemoteViews(getPackageName(), R.layout.txt);
                    contentview.setImageViewResource(R.id.img1, R.drawable.air_icon);
                    contentview.setTextViewText(R.id.txt, getString(R.string.arr_failed));
                    mNotify.contentView = contentview;

                    mNM.notify(1, mNotify);
                    acsns.clear();
                    client.stop();
                    if (client != null) {
                        client.stop();
                        stopService(new Intent("com.syvovio.gps.pbqc").setPackage(getPackageName()));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        client = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        client.setLocOption(option);
        arrivalListener = new MyLocationListenner();
        // Both listeners are built up front and onStart picks one on each start, so remindSetting
        // must be set before the service is started.
        remindListener = new MyLocationListener(getApplicationContext());
        SharedPreferences share = getApplicationContext().getSharedPreferences("location", Context.MODE_PRIVATE);
        lagitude = share.getInt("lat", 0);
        longitude = share.getInt("lon", 0);

        mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    }

    @Override
    public void onStart(Intent intent, int startId) {
        // 每次启动按这次的预约注册监听(每种只一个): 到家提醒(remindSetting为"remind")只提醒, 到家开机自动开机
        listener = ArrDevOut.ARR_REMIND.equals(remindSetting) ? remindListener : arrivalListener;
        client.registerLocationListener(listener);
        client.start();
        UtilLog.d("devlog", "service start");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilLog.d("devlog", "Service destroy method invoked");
        // 停止定位, 服务停了不再收定位; 下次启动时 onStart 重新注册并开始
        client.stop();
        // Resetting the flag lets the next run fire again on arrival. MyLocationListener.isPushMsg
        // is a separate field and is left as it is.
        isPushMsg = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            if (location != null) {
                // Both points are int microdegrees, e.g. a reading at latitude 31.5 becomes
                // 31500000.
                GeoPoint p1 = new GeoPoint(lagitude, longitude);
                GeoPoint p2 = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
                double length = DistanceUtil.getDistance(p1, p2);
                UtilLog.d("devlog", "MyLocationListenner onReceiveLocation!!length:" + length);
                if (length <= delta && isPushMsg) {
                    // Cleared before either branch, so readings that arrive during the wait do not
                    // start a second attempt.
                    isPushMsg = false;
                    Log.d("acsn", "Device size " + acsns.size());
                    boolean xmppError = AirApplication.getInstance().isXmppError();
                    if (xmppError) {
                        Thread t = new Thread(new Runnable() {

                            @Override
                            public void run() {

                                boolean xmppError = AirApplication.getInstance().isXmppError();
                                long time = System.currentTimeMillis();
                                // 等待重连，超过两分钟则提示预约失败
                                while (xmppError) {
                                    try {
                                        UtilLog.d("xmppdebug", "wait for reconect");
                                        Thread.sleep(2000);
                                        xmppError = AirApplication.getInstance().isXmppError();
                                        long time2 = System.currentTimeMillis();
                                        int offset = (int) Math.abs((time2 - time));
                                        if (offset > 1000 * 60 * 2) {
                                            handler.sendEmptyMessage(1000);
                                            return;
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                UtilLog.d("xmppdebug", "reconect ok,send gps order");
                                AirApplication.getInstance().setXmppError(false);
                                // Hands over to the handler so that initArrDev runs on the main
                                // thread rather than this worker.
                                handler.sendEmptyMessage(1111);
                            }
                        });
                        t.start();
                    } else {
                        initArrDev();
                    }


                }

            }
        }

        @Override
        public void onReceivePoi(BDLocation location) {

        }

    }

    private void initArrDev() {
        SharedPreferences share = getApplicationContext().getSharedPreferences("arrlist", Context.MODE_PRIVATE);
        for (int i = 0; i < acsns.size(); i++) {
            SingleDevInfo sinleInfo = acsns.get(i);
            // Only devices flagged isAuto are powered on. Each is then unflagged and its serial
            // removed from the "arrlist" preferences.
            if (sinleInfo.isAuto) {
                // openDev takes the target sn from this static field before its thread starts.
                acsn = sinleInfo.sn;
                openDev();
                sinleInfo.isAuto = false;
                share.edit().remove(acsn).commit();
            }
        }

        //面板取消提示
        sendBroadcast(new Intent("com.syvovio.arr.FINISHED"));
        mNotify = new Notification();
        mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotify.icon = R.drawable.air_icon;
        mNotify.contentIntent = null;
        RemoteViews contentview = new RemoteViews(this.getPackageName(), R.layout.txt);
        contentview.setImageViewResource(R.id.img1, R.drawable.air_icon);
        contentview.setTextViewText(R.id.txt, getString(R.string.service_dev_started_warn));
        mNotify.contentView = contentview;
        // Uses id 0, the same id MyLocationListener posts with, so one notice replaces the other.
        mNM.notify(0, mNotify);
        // Emptying the queue and stopping the client end this arrival run.
        acsns.clear();
        client.stop();
        if (client != null) {
            client.stop();
            stopService(new Intent("com.syvovio.gps.pbqc").setPackage(getPackageName()));
        }
    }

    private void openDev() {
        // Copies the static into a final local before the thread starts, because initArrDev
        // overwrites MyService.acsn for the next device in the same loop.
        final String acsn = MyService.acsn;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each call opens its own device chat on this worker thread. The command is a
                // PhoneData whose phone is a new GpsTask, serialised with Gson.
                XmppControl.DeviceChat mChat = XmppControl.createDeviceChatGPS(acsn, ACDataEngine.mUserID);
                Gson gson = new Gson();
                PhoneData phoneData = new PhoneData();
                phoneData.phone = new GpsTask();
                String turnOn = gson.toJson(phoneData);
                UtilLog.d("devlog", "turnOn:" + turnOn);
                mChat.sendComand(turnOn);
                //修改设备的预约状态
                setDevStatus(acsn);
            }

        }).start();
    }

    /**
     * Sets the status text on every device in AirApplication's list whose acsn equals sn; it runs
     * on the worker thread after the command is sent.
     */
    private void setDevStatus(String sn) {
        List<Device> devList = AirApplication.getInstance().getDevList();
        for (Device device : devList) {
            if (device.acsn.equals(sn)) {
                device.setPoitment(getString(R.string.gps_arr_working));
                getApplicationContext().getSharedPreferences("arrlist", Context.MODE_PRIVATE);
            }
        }
    }
}
