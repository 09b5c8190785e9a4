/*
 * Shows the timed power-on and power-off screen. onCreate prepares a progress dialog, hands it to
 * the application object, sets up the title bar layout and asks ACDataEngine for device info,
 * passing this screen's handler. The handler reacts to three message codes: 1 stops the
 * application's pending runnable and closes the dialog, 11 builds the list, and 12 shows a
 * request-failure toast. The list, its adapter and the item click listener exist only after
 * message 11, so nothing may touch them before then.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.BaseActivity;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.page1.pbqc.TitleBar;
import com.syvovio.acsmart.air.util.UtilLog;

/**
 * 定时开关机界面
 * 
 */
public class TimingActivity extends BaseActivity {

	TimingListViewAdapter adapter;
	ListView listView;
	/**
	 * Repeat flag shared across the screen: the adapter sets it from the device, and both click
	 * paths send it with each timing command.
	 */
	public static byte TimeSetRepeat = 0;
	ProgressDialog pDialog;
	private AirApplication application;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				application.getHandler().removeCallbacks(
						application.getRunnable());
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				break;
			case 11:
				initial();
				break;
			case 12:
				Toast.makeText(TimingActivity.this,getString(R.string.request_failure), Toast.LENGTH_SHORT).show();
				break;
			}

			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilLog.i("zaokun","TimingActivity onCreate()");
		
		pDialog = new ProgressDialog(this);
		pDialog.setTitle(getString(R.string.timer_interface));
		pDialog.setMessage(getString(R.string.load_power_on_off_and_wait));
		
		application = (AirApplication)getApplication();
		application.setDialog(pDialog);
		
		new TitleBar(this, R.layout.timing_activity).initial();
		ACDataEngine.getSingleAc().getAboutInfo(this, ACDataEngine.mMode, handler);

	}

	private void initial() {
		adapter = new TimingListViewAdapter(this);
		adapter.setmHandler(handler);
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TimingItemClick(this));
	}
}
