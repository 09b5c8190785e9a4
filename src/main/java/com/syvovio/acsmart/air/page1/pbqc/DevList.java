/*
 * Lists the user's air conditioners through DevListAdapter and offers two actions: opening the
 * position screen and binding a new smart box by serial number. In modes 0 and 2, an empty
 * application device list is first filled from the local network before the adapter is built.
 * Every resume rebuilds the rows from current data. After a smart-box binding started in another
 * mode, the next resume also fetches the cloud list on a background thread and rebuilds the rows
 * again on the UI thread. The mAddingBox flag links the dialog's confirm action to that single
 * later resume.
 */
package com.syvovio.acsmart.air.page1.pbqc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.gps.PositionActivity;
import com.syvovio.smartbox.SmartBoxWiFiConfigActivity;

/**
 * 设备列表界面：显示当前用户的空调，并进入定位和添加智能盒
 */
public class DevList extends Activity implements View.OnClickListener {

	/** 当前位置到家的距离(米)，由GetDistance写入 */
	public static double distanceFromHome;

	private ListView mListView;
	private DevListAdapter mAdapter;
	private Button mPositionButton;
	private Button mAddBoxButton;
	/** 从添加智能盒回来时重新取云端设备列表 */
	private boolean mAddingBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dev_list);

		mListView = (ListView) findViewById(R.id.dev_list);
		mListView.setEmptyView(findViewById(R.id.dev_list_empty));
		mPositionButton = (Button) findViewById(R.id.dev_list_position);
		mAddBoxButton = (Button) findViewById(R.id.dev_list_add_box);
		mPositionButton.setOnClickListener(this);
		mAddBoxButton.setOnClickListener(this);

		// 直连和本地模式: 列表还空时先在局域网里找空调
		if ((ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2)
				&& ((AirApplication) getApplication()).getDevList().isEmpty()) {
			((AirApplication) getApplication()).initLoacalDeviceArray();
		}
		mAdapter = new DevListAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 预约状态、在线状态可能已改变，重新构建列表
		mAdapter.getData();
		mAdapter.notifyDataSetChanged();
		UtilLog.d("AirLog", "DevList onResume count " + mAdapter.getCount());
		if (mAddingBox) {
			// The flag is cleared before the fetch starts, so only this one resume reloads from
			// the cloud, however long the fetch takes.
			mAddingBox = false;
			// loadDevList blocks, so it runs off the UI thread; the adapter is touched again only
			// back on the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					RemoteLogin.loadDevList();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.getData();
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dev_list_position:
			startActivity(new Intent(this, PositionActivity.class));
			break;
		case R.id.dev_list_add_box:
			// 序列号印在智能盒上, 绑定时交给云端
			final EditText acsnEt = new EditText(this);
			acsnEt.setHint(R.string.dev_list_box_acsn);
			// Cancel does nothing and leaves mAddingBox false; only confirming sets the flag and
			// opens the Wi-Fi setup screen, passing the trimmed text as the acsn extra, even when
			// it is empty.
			new AlertDialog.Builder(this).setTitle(R.string.dev_list_add_box).setView(acsnEt)
					.setNegativeButton(R.string.share_cancel, null)
					.setPositiveButton(R.string.share_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 只有远程模式有云端列表
							mAddingBox = ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2;
							Intent intent = new Intent(DevList.this, SmartBoxWiFiConfigActivity.class);
							intent.putExtra("acsn", acsnEt.getText().toString().trim());
							startActivity(intent);
						}
					}).show();
			break;
		default:
			break;
		}
	}
}
