/*
 * Shows a reminder dialog and shuts down background location at the same time. onCreate shows the
 * dialog, cancels notification 0, stops MyService.client, sets MyService.isPushMsg to true, stops
 * the service matched by the "com.syvovio.gps.pbqc" action in this package and removes the "mode"
 * key from the "arrlist" preferences. Both exits lead to DevList: the trip button also writes
 * badge=toggle and clears the stack above DevList, while Back does neither.
 */
package com.syvovio.acsmart.gps;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvovio.acsmart.air.page1.pbqc.DevList;
import com.syvovio.acsmart.air.page1.pbqc.R;

/**
 * 设置提醒框
 * 
 */
public class SetTimeActivity extends Activity implements View.OnClickListener {

	private Dialog dialog;
	private Button btn_immediate;
	private Button btn_arr_out;
	private SharedPreferences share;

	private NotificationManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arrange);
		showRemindDialog();
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels only the notification posted with id 0.
		manager.cancel(0);

		// 停止百度定位
		MyService.client.stop();

		// 置为true,并停止定位服务
		MyService.isPushMsg = true;
		getApplicationContext().stopService(
				new Intent("com.syvovio.gps.pbqc").setPackage(getPackageName()));

		// 清除手动设置的模式
		getApplicationContext()
				.getSharedPreferences("arrlist",
						Context.MODE_PRIVATE).edit().remove("mode")
				.commit();
		// onClick uses share, so it must be set before a click is delivered; assigning it within
		// onCreate ensures this.
		share = getApplicationContext().getSharedPreferences("arrlist",
				Context.MODE_PRIVATE);

		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void showRemindDialog() {
		dialog = new Dialog(this, R.style.myStyle);
		dialog.setContentView(R.layout.remind);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		btn_immediate = (Button) dialog.findViewById(R.id.btn_immediate);
		btn_arr_out = (Button) dialog.findViewById(R.id.btn_arr_out);

		// 添加点击事件
		btn_immediate.setOnClickListener(this);
		btn_arr_out.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 进入安排出行
		case R.id.btn_arr_out:
			Intent i = new Intent(this, DevList.class);
			// If DevList is already in the task, the activities above it are finished instead of a
			// new copy being stacked.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			share.edit().putString("badge", "toggle").commit();
			dialog.dismiss();
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(SetTimeActivity.this, DevList.class);
		// The dialog is dismissed before finishing, so it is not left attached to a finished
		// activity.
		dialog.dismiss();
		startActivity(intent);
		finish();
	}

}
