/*
 * Lets the user set a nickname for the device whose serial arrives as the "acsn" extra. On start
 * it fills the text field from the matching entry in the application's cached device list. When
 * that entry has no nickname, the field shows the serial from index 20 onward. Confirm trims the
 * input and rejects an empty value with a toast. Otherwise it sends the rename through
 * AsyncTaskControl; success shows a toast and closes the screen, while failure shows a toast and
 * keeps the screen open.
 */
package com.syvovio.smartbox;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.AsyncTaskControl.IAirControl;
import com.syvovio.acsmart.air.control.AsyncTaskControl.IUiCallback;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.R;

import java.util.LinkedList;

public class ModifySmartBoxNickNameActivity extends Activity implements OnClickListener {
	private Context mContext;
	
	private EditText nickNameEt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddevice2);
		mContext = this;
		initView();
	}

	private void initView() {
		nickNameEt = (EditText) findViewById(R.id.et_nickname);
		Button confirmBt = (Button) findViewById(R.id.bt_confirm);
		ImageView backIm = (ImageView) findViewById(R.id.back_image);
		
		backIm.setOnClickListener(this);
		confirmBt.setOnClickListener(this);
		
		showNickName();
	}
	
	private void showNickName() {
		String acsn = getIntent().getStringExtra("acsn");
		if (!TextUtils.isEmpty(acsn)) {
			LinkedList<Device> list = AirApplication.getInstance().getDevList();
			if (list != null && list.size() > 0) {
				for (Device device : list) {
					// The match ignores case and the loop doesn't break, so if several entries
					// match, the last one decides the text.
					if (acsn.equalsIgnoreCase(device.acsn)) {
						if (TextUtils.isEmpty(device.acnickname)) {
							// This needs a serial of at least 20 characters; a 24-character serial
							// shows only its last 4.
							nickNameEt.setText(device.acsn.substring(20));
						} else {
							nickNameEt.setText(device.acnickname);
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.bt_confirm:
			// Trimming means input made only of spaces counts as empty and is rejected.
			String nickName = nickNameEt.getText().toString().trim();
			if (!TextUtils.isEmpty(nickName)) {
				modifyAcName(getIntent().getStringExtra("acsn"), nickName);
			} else {
				Toast.makeText(mContext, getString(R.string.ac_name_cannot_null), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	public void modifyAcName(final String deviceCode, final String name) {
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(mContext, getString(R.string.setting_and_wait));
		asyncTaskControl.setShowDialogForDelay(false);
		IAirControl icontrol = new IAirControl() {
			@Override
			public String airControl() {
				// Any non-null reply counts as success; it is turned into "true" or "false" so the
				// callback can compare strings.
				return ACDataEngine.mWebservice.modifyDeviceNickname(deviceCode, name) != null ? "true" : "false";
			}
		};

		IUiCallback iCallback = new IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				if (ret.equals("true")) {
					Toast.makeText(mContext, getString(R.string.set_nickname_success), Toast.LENGTH_SHORT).show();
					// The screen closes only on success, so after a failure the user can edit the
					// name and confirm again.
					finish();
				} else {
					Toast.makeText(mContext, getString(R.string.set_nickname_failed), Toast.LENGTH_SHORT).show();
				}
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}
}
