/*
 * Shows a map centred on either a fresh device fix or a previously known position, and only when
 * AirApplication reports the map key as valid. onCreate reads cached coordinates from the
 * "location" preferences. If none are cached it clicks the locate button, which starts the
 * location client; MyLocationListenner then takes the first fix, draws it, caches it in
 * microdegrees, stops the client and sends it through ACDataEngine.mApp.saveCabGPS. Otherwise it
 * clicks the last-location button, which fetches the value back with getCabGPS and falls back to
 * the cache. initViews must run before initListeners, and the map stays invisible until one of
 * these paths shows a position.
 */
package com.syvovio.acsmart.gps;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.util.UtilLog;
import com.google.gson.Gson;

/**
 * 实现地图定位功能 获取GPS信息 缓存小客车定位状态信息
 * 
 */
public class PositionActivity extends Activity {

	// 定位
	private Button mLocate;
	// 上次位置
	private Button mLastLocate;
	private MapView bMapView = null;
	private MapController bMapController = null;
	private LocationClient mLocClient;
	/**
	 * Registered on the location client in initViews; it receives fixes only while the client is
	 * started.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * One LocationData instance is shared by the listener, the last-location callback and the
	 * overlay, and is mutated in place. The overlay sees each change only after setData and
	 * refresh.
	 */
	private LocationData mLocData;
	private LocationOverlay myLocationOverlay = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position);
		// When the flag is false no views or clients are created, so these fields stay null; the
		// lifecycle methods below null-check them for that reason.
		if (AirApplication.getInstance().isMapKeyRight){
			initViews();
			initListeners();
			// 判断本地是否有缓存的经纬度
			SharedPreferences share = getApplicationContext()
					.getSharedPreferences("location", Context.MODE_PRIVATE);
			// Coordinates are cached as int microdegrees, and the default 0 for both keys is taken
			// to mean no fix was ever stored.
			int latitude = share.getInt("lat", 0);// 从文件中取出经纬度信息
			int longtitude = share.getInt("lon", 0);
			// 如果首次进入软件
			if (latitude == 0 && longtitude == 0) {
				// performClick runs the shared onClick at once; location starts only if the button
				// label currently equals the R.string.location text.
				boolean result = mLocate.performClick();// 获取定位按钮
				UtilLog.d("posdebug",
						latitude + "," + longtitude + "----PositionActivity");
				UtilLog.d("posdebug", result + "---PositionActivity");
			} else {
				// 显示历史记录
				myLocationOverlay.setData(mLocData);
				// The actual stored position is loaded by the last-location click that follows,
				// which reads the server value or the cache.
				bMapView.refresh();
				//初始化图层显示点击上次位置按钮
				mLastLocate.performClick();
			}
		} else{
			Toast.makeText(PositionActivity.this,
					getString(R.string.map_isnot_available), Toast.LENGTH_SHORT).show();
		}

	}

	private void initViews() {
		mLocate = (Button) findViewById(R.id.locate);
		mLastLocate = (Button) findViewById(R.id.lastLocate);
		bMapView = (MapView) findViewById(R.id.bmapView);
		bMapController = bMapView.getController();
		bMapController.setZoom(15);
		bMapController.enableClick(true);
		bMapView.setBuiltInZoomControls(true);
		// A GPS-enabled client with bd09ll coordinates (degrees) and a 1000 ms scan span; the
		// listener stops it after the first fix it accepts.
		mLocClient = new LocationClient(this);
		mLocData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		myLocationOverlay = new LocationOverlay(bMapView);
		bMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.setData(mLocData);
		myLocationOverlay.enableCompass();
		// Hidden until the listener or the last-location callback has set a real position.
		bMapView.setVisibility(View.INVISIBLE);
	}

	private void initListeners() {
		View.OnClickListener ocl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.locate:
					// 定位
					if (mLocate.getText().toString()
							.equals(getString(R.string.location))) {
						Toast.makeText(PositionActivity.this,
								getString(R.string.locating), Toast.LENGTH_SHORT).show();
						mLocClient.start();
						mLocate.setText(getString(R.string.upload_location));
					}
					// 上传
					else {
						Toast.makeText(PositionActivity.this,
								getString(R.string.uploading), Toast.LENGTH_SHORT).show();
						mLocate.setText(getString(R.string.location));
					}
					break;
				case R.id.lastLocate:
					// 设置小客车定位信息
					UtilLog.d("posdebug","上次图层展示信息");
					// airControl supplies the server's GPS reply for the current user, and that
					// string is handed to uiCallback as ret.
					AsyncTaskControl gps = new AsyncTaskControl(
							PositionActivity.this, null);
					AsyncTaskControl.IAirControl control = new AsyncTaskControl.IAirControl() {

						@Override
						public String airControl() {
							return ACDataEngine.mApp
									.getCabGPS(ACDataEngine.mUserID);
						}
					};
					AsyncTaskControl.IUiCallback callback = new AsyncTaskControl.IUiCallback() {

						@Override
						public void uiCallback(String ret) {
							// 图层展示上次点击位置
							SharedPreferences share = getApplicationContext()
									.getSharedPreferences("location",
											Context.MODE_PRIVATE);
							double latitude = 0.0;
							double longtitude = 0.0;
							// 返回结果不为空，说明用户已设置过服务端返回gps信息
							if (ret != null) {
								UtilLog.d("posdebug","PositionActivity if method");
								Gson gson = new Gson();
								ConstructGpsInfo info = gson.fromJson(
										ret.trim(), ConstructGpsInfo.class);
								String resultcode = info.server.resultcode;
								try {
									String[] result = resultcode.split(",");
									latitude = Float.parseFloat(result[1]);
									longtitude = Float.parseFloat(result[2]);
									UtilLog.d("posdebug", result[1]+":"+result[2]);
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								UtilLog.d("posdebug","PositionActivity else method");
								// 缓存的经纬度以 1e6 倍整数存放
								latitude = share.getInt("lat", 0) / 1e6;// 从文件中取出经纬度信息
								longtitude = share.getInt("lon", 0) / 1e6;
							}
							mLocData.latitude = latitude;
							mLocData.longitude = longtitude;
							myLocationOverlay.setData(mLocData);
							bMapView.refresh();
							// GeoPoint takes int microdegrees, so the degrees are multiplied by
							// 1e6 and truncated.
							bMapController.animateTo(new GeoPoint(
									(int) (mLocData.latitude * 1e6),
									(int) (mLocData.longitude * 1e6)));
							bMapView.setVisibility(View.VISIBLE);
						}
					};
					gps.execute(control, callback);
					break;
				default:
					break;
				}
			}
		};
		mLocate.setOnClickListener(ocl);
		mLastLocate.setOnClickListener(ocl);
	}


	@Override
	protected void onPause() {
		if (bMapView != null)
			bMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (bMapView != null)
			bMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped before the map view is destroyed.
		if (mLocClient != null)
			mLocClient.stop();
		// 退出时销毁定位
		if (bMapView != null)
			bMapView.destroy();
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			UtilLog.d("posdebug", "MyLocationListenner onReceiveLocation invoked!");
			// A null fix is ignored, and the client keeps running until a real one arrives.
			if (location == null)
				return;
			mLocData.latitude = location.getLatitude();
			mLocData.longitude = location.getLongitude();
			// 如果不显示定位精度圈，将accuracy赋值为0即可.
			mLocData.accuracy = location.getRadius();
			UtilLog.d("posdebug", mLocData.accuracy + "");
			mLocData.direction = location.getDerect();
			myLocationOverlay.setData(mLocData);
			bMapView.refresh();
			GeoPoint point = new GeoPoint(
					(int) (mLocData.latitude * 1e6),
					(int) (mLocData.longitude * 1e6));
			bMapController.animateTo(point);
			SharedPreferences share = getApplicationContext()
					.getSharedPreferences("location", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = share.edit();
			// Stored as int microdegrees, e.g. 121.473701 becomes 121473701; since the absolute
			// value is at most 180, the largest value, 180000000, fits in an int.
			edit.putInt("lat", (int) (mLocData.latitude * 1e6)); // 存放纬度
			edit.putInt("lon", (int) (mLocData.longitude * 1e6)); // 存放经度
			AirApplication.getInstance().getCityName(point,
					 "stCity");
			edit.commit();
			// Stopping here limits each locate press to one accepted fix despite the one-second
			// scan span.
			mLocClient.stop();
			bMapView.setVisibility(View.VISIBLE); // 坐标准确后才设置可见
			// Sent as floats; the last-location branch reads them back through getCabGPS.
			ACDataEngine.mApp
					.saveCabGPS(ACDataEngine.mUserID,
							(float) mLocData.latitude,
							(float) mLocData.longitude);
			UtilLog.d("posdebug", (float) mLocData.latitude + "," + (float)mLocData.longitude + "上传GPS信息PositionActivity   ");
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * The location overlay returns true for every tap on it and does nothing else.
	 */
	class LocationOverlay extends MyLocationOverlay {
		public LocationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}
}
