/*
 * Watches location readings and alerts the user once on coming within delta metres of the saved
 * home point. The constructor loads home from the "location" preferences and prepares a
 * notification that opens SetTimeActivity, along with a speech player. Each reading updates
 * mLocData, measures the distance and shows it in a toast. On the first reading inside the range
 * it speaks a prompt and posts the notification. MyService registers an instance as its listener
 * when remindSetting selects reminding.
 */
package com.syvovio.acsmart.gps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.util.UtilLog;
import com.iflytek.speech.SynthesizerPlayer;

public class MyLocationListener implements BDLocationListener {

    private LocationData mLocData;
    // 记录的纬度，经度
    private static double lagitude = 0.0;
    private static double longitude = 0.0;
    /**
     * Shared by all instances. Once an alert clears it, it suppresses further alerts, and nothing
     * in this class sets it back to true.
     */
    public static boolean isPushMsg = true;
    /**
     * Range in metres, 1000 by default, compared with less-or-equal; it is public and static, so
     * other code can change it.
     */
    public static double delta = 1000.0;

    private SynthesizerPlayer player;

    private NotificationManager mNM;

    private Notification mNotify;

    private Context context;

    private static final String APPID = "appid=YOUR_APP_ID";

    public MyLocationListener(Context context) {
        this.context = context;
        mLocData = new LocationData();
        // The home point lives in static fields, so constructing another instance reloads it for
        // every instance.
        SharedPreferences share = context.getApplicationContext().getSharedPreferences("location", Context.MODE_PRIVATE);
        // lat and lon are stored as int microdegrees; read back as degrees, scaled by 1E6 again
        // when the GeoPoint is built.
        lagitude = share.getInt("lat", 0) / 1E6;
        longitude = share.getInt("lon", 0) / 1E6;

        mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotify = new Notification();
        Intent intent = new Intent(context, SetTimeActivity.class);
        // Tapping the notification opens SetTimeActivity; the request code and flags are both 0.
        PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(), 0,
                intent, 0);
        mNotify.icon = R.drawable.air_icon;
        mNotify.setLatestEventInfo(context.getApplicationContext(), "提醒", "是否打开空调", pi);

        // The player is created once per listener and reused for each alert.
        player = SynthesizerPlayer.createSynthesizerPlayer(context, APPID);
        player.setVoiceName("xiaoyan");
        player.setSpeed(60);
        player.setVolume(70);

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            UtilLog.d("devlog", "onReceiveLocation method:" + System.currentTimeMillis());
            mLocData.latitude = location.getLatitude();
            mLocData.longitude = location.getLongitude();
            mLocData.accuracy = location.getRadius();
            UtilLog.d("devlog", mLocData.accuracy + "");
            mLocData.direction = location.getDerect();
            UtilLog.d("devlog", location.getLatitude() + "," + location.getLongitude());
            // Both points are built in int microdegrees, the home point by scaling back the
            // degrees read in the constructor.
            GeoPoint p1 = new GeoPoint((int) (lagitude * 1E6), (int) (longitude * 1E6));
            GeoPoint p2 = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location
                        .getLongitude() * 1E6));
            double length = DistanceUtil.getDistance(p1, p2);
            // The toast appears on every reading, inside the range or not.
            Toast.makeText(context.getApplicationContext(), "Distance between two points is " + length, Toast.LENGTH_SHORT).show();
            UtilLog.d("devlog", "范围：" + delta);
            // With the default delta, 950 m and 1000 m both alert and 1000.5 m does not. After one
            // alert, later readings stay silent until isPushMsg is set true again.
            if (length <= delta && isPushMsg) {
                UtilLog.d("devlog", "located in space, would you like to open the airConditioner?");
                player.playText("您已到达预定范围，是否预约开机", null, null);
                // Uses notification id 0, the same id MyService uses for its started notice, so a
                // later post replaces the earlier one.
                mNM.notify(0, mNotify);
                isPushMsg = false;
            }

        }
    }

    @Override
    public void onReceivePoi(BDLocation location) {

    }

}
