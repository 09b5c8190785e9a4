/*
 * Takes one location reading, measures its distance from the home point saved in the "location"
 * preferences, and reports the result. isInRange asks the client for a GPS reading in bd09ll
 * coordinates and starts it. The listener stores the distance in DevList.distanceFromHome and
 * saves the reading. It then stops the client, asks AirApplication for the city name and updates
 * the ArrDevOut distance labels. Last, it signals the caller's handler with the given message and
 * cancels its dialog. The client is a static field, so a new instance replaces the client that any
 * earlier instance's listener will stop.
 */
package com.syvovio.acsmart.gps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.page1.pbqc.DevList;

import java.text.DecimalFormat;

public class GetDistance {
    private Context con;
    private Handler handler;
    private int msg;
    private ProgressDialog dialog;
    private SharedPreferences share;
    protected static LocationClient client;
    private BDLocationListener listener;
    public GetDistance(Context con, Handler handler, int msg, ProgressDialog dialog) {
        this.con = con;
        this.handler = handler;
        this.msg = msg;
        this.dialog = dialog;
        client = new LocationClient(this.con.getApplicationContext());
        listener = new MyLocationListenner();
        share = this.con.getApplicationContext().getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    public void isInRange() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");
        client.setLocOption(option);
        client.registerLocationListener(listener);
        client.start();
    }

    class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Home is read as int microdegrees with 0 as default, so with nothing saved the
                // distance is measured from latitude 0, longitude 0.
                GeoPoint p1 = new GeoPoint(share.getInt("lat", 0), share.getInt("lon", 0));
                GeoPoint p2 = new GeoPoint(
                        (int) (location.getLatitude() * 1E6), (int) (location
                        .getLongitude() * 1E6));
                DevList.distanceFromHome = DistanceUtil.getDistance(p1, p2);

                // The current position is saved scaled by 1E6 as the text of a double, unlike the
                // int values stored under lat and lon.
                share.edit().putString("mylat", location.getLatitude() * 1E6 + "").commit();
                share.edit().putString("mylon", location.getLongitude() * 1E6 + "").commit();
                //停止定位
                client.stop();
                //定位成功后，获取定位点所在地
                double lat = location.getLatitude() * 1E6;
                double lon = location.getLongitude() * 1E6;
                GeoPoint point = new GeoPoint((int) lat, (int) lon);
                AirApplication.getInstance().getCityName(point, "enCity");

				if (ArrDevOut.arr_in_txt1 != null && ArrDevOut.arr_out_txt1 != null) {
					DecimalFormat df = new DecimalFormat("0.00");
					// Converts metres to kilometres with two decimals, e.g. 1234 m gives "1.23KM";
					// both labels get the same text.
					String temp = df.format(DevList.distanceFromHome / 1000) + "KM";
					ArrDevOut.arr_in_txt1.setText(temp);
					ArrDevOut.arr_out_txt1.setText(temp);

					ArrDevOut.arr_in_txt1.invalidate();
					ArrDevOut.arr_out_txt1.invalidate();
				}
                // The handler is signalled only after the distance is stored and the labels are
                // set. A null reading sends nothing and leaves the dialog showing.
                handler.sendEmptyMessage(msg);
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        }

        @Override
        public void onReceivePoi(BDLocation location) {
        }

    }

}
