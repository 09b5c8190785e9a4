/*
 * Walks the user through putting a smart box onto a Wi-Fi network. The SSID field is prefilled
 * from the current connection, and a scan can fill it from nearby networks. The confirm button
 * joins that network through WifiAutoConnectManager. Once joined, configSmartBox starts a
 * UdpHelper thread and waits up to 60 seconds. UdpHelper reports back through success(mac), which
 * leads on to BindSmartBoxActivity with the box's MAC and the acsn extra. One ProgressDialog,
 * loginDialog, is shared by the scan, connect and configure steps, and each step nulls it when
 * done so the next step builds one with its own message.
 */
package com.syvovio.smartbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.page1.pbqc.UdpHelper;
import com.syvovio.acsmart.air.page1.pbqc.WifiAutoConnectManager;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.smartbox.customdialog.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SmartBoxWiFiConfigActivity extends Activity implements View.OnClickListener
, UdpHelper.IConfigObser
{
	private ImageView backIm;
	private Button searchBt;
	private Button confirmBt;
	private TextView configHelpTv;
	private EditText ssidEt;
	private EditText pwEt;
	/**
	 * Shared by scanWifi, connectWifi and configSmartBox, which each build a new dialog only when
	 * this is null. A finished step must dismiss and null it, or the next step reuses the old
	 * message and configSmartBox skips scheduling its timeout.
	 */
	private ProgressDialog loginDialog = null;
	/**
	 * Filled by show_wifi_search just before getNetWorkNames reads it, and null until the first
	 * scan finishes.
	 */
	List<ScanResult> scanResultList;
	private  WifiManager wifiManager = null;
	private ConnectivityManager connManager =null;
	private Context mContext;

	/**
	 * Set only in configSmartBox; it fires after 60 s unless success or the config dialog's cancel
	 * listener cancels it first.
	 */
	private Timer timeOutTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddevice1);
		this.mContext=this;
		initView();
	}

	private void initView() {
		wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		connManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		backIm = (ImageView) findViewById(R.id.back_image);
		ssidEt = (EditText) findViewById(R.id.et_ssid);
		pwEt = (EditText) findViewById(R.id.et_pw);
		configHelpTv = (TextView) findViewById(R.id.tv_config_help);
		searchBt = (Button) findViewById(R.id.bt_search_wifi);
		confirmBt = (Button) findViewById(R.id.bt_wifi_config);
		backIm.setOnClickListener(this);
		searchBt.setOnClickListener(this);
		confirmBt.setOnClickListener(this);
		configHelpTv.setOnClickListener(this);
		// The acsn extra is saved in preferences when present, but bindBoxFunction still reads it
		// from the intent, not from preferences.
		String acsn = this.getIntent().getStringExtra("acsn");
        /* 先备份acsn */
		if (!TextUtils.isEmpty(acsn)) {
			PreferencesService.setPreferences("acsn",acsn);
		}

		checkWifi();
	}

	private void checkWifi()
	{
		if (wifiManager.isWifiEnabled()) {
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((mWifi.isConnected() == true) && (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED))
			{
				// Android returns a UTF-8 SSID wrapped in double quotes, so "HomeNet" with its
				// quotes becomes HomeNet before it goes into the field.
				String localSSIDStr = wifiManager.getConnectionInfo().getSSID().replace("\"", "").trim();
				ssidEt.setText(localSSIDStr);
			}
		}
	}

	/**
	 * Called through UdpHelper.IConfigObser. All view work goes through runOnUiThread, so this may
	 * be called from UdpHelper's worker thread. The timeout timer is cancelled only inside the
	 * branch where the progress dialog is still showing.
	 */
	@Override
	public boolean success(final String mac) {

		SmartBoxWiFiConfigActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mContext, "配置成功", Toast.LENGTH_SHORT).show();
				UdpHelper.getInstance(mContext);
				// 确定 按钮更改
				confirmBt.setText("配置成功");
				if(loginDialog!=null&&loginDialog.isShowing())
				{
					loginDialog.dismiss();
					loginDialog = null;
					if (timeOutTimer != null) {
						timeOutTimer.cancel();
					}
				}
				configBoxDialog(mac);

			}
		});

		return false;
	}

	/**
	 * The dialog is not cancellable, so it can only be left through its button, which moves on to
	 * binding with the MAC reported by UdpHelper.
	 */
	protected void configBoxDialog(final String  mac) {
		Dialog builder = DialogUtil
		.getSuccessDialog(
			mContext,
			getResources().getString(R.string.config_box_success_title),
			getResources().getString(R.string.box_config_ok),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
					int which) {
					dialog.dismiss();
					bindBoxFunction(mac);
				}
			});
		builder.setCancelable(false);
		
			try {
				builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	/**
	 * Passes on the intent's own acsn together with the MAC, then finishes so that Back does not
	 * return to this page.
	 */
	protected void bindBoxFunction(String mac) {
		Intent intent = new Intent();
		intent.setClass(this.mContext, BindSmartBoxActivity.class);
		intent.putExtra("acsn", this.getIntent().getStringExtra("acsn"));
		intent.putExtra("mac", mac);
		startActivity(intent);

		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.bt_search_wifi:
			scanWifi();
			break;
		case R.id.tv_config_help:
			help();
			break;
		case R.id.bt_wifi_config:
			

			// An empty SSID stops here with a toast. An empty password is allowed and later
			// selects an open-network connection.
			if(TextUtils.isEmpty(ssidEt.getText().toString().trim()))
			{
				Toast.makeText(mContext, getResources().getString(R.string.ssid_err), Toast.LENGTH_SHORT).show();
				break;
			}

			connectWifi();
			break;
		}


	}

	private void help()
	{

		Dialog builder = DialogUtil
		.getSuccessDialog(
			mContext,
			getResources().getString(R.string.config_box_help_title),
			getResources().getString(R.string.box_config_help),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
					int which) {
					dialog.dismiss();

				}
		});
		builder.setCancelable(false);

		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when Wi-Fi is enabled and connected and the connected SSID, with quotes stripped,
	 * equals the trimmed text in the SSID field.
	 */
	private boolean checkWiFi()
	{
		boolean isValid=false;
		if (wifiManager.isWifiEnabled()) {
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((mWifi.isConnected() == true) && (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED))
			{	
				String localSSIDStr = wifiManager.getConnectionInfo().getSSID().replace("\"", "").trim();
				if(localSSIDStr.equals(ssidEt.getText().toString().trim()))
				{
					isValid=true;		
				}
			}
		}
		return isValid;
	}
	
		/**
		 * Shows a non-cancellable progress dialog, then on a background thread turns Wi-Fi on,
		 * waits for it to settle and scans. The list is shown back on the UI thread.
		 */
		private void scanWifi()
	{
		if (loginDialog == null) {
			loginDialog = new ProgressDialog(this);
			loginDialog.setCanceledOnTouchOutside(false);
			loginDialog.setMessage(getString(R.string.scaning_wifi));
			loginDialog.setIndeterminate(false);
			loginDialog.setCancelable(false);
			loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					UtilLog.e("devlog", "relese thread");
				}
			});
		}
		try {
			if(loginDialog!=null&&!isFinishing())
				loginDialog.show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		new Thread(new Runnable() 
		{	
			@Override
			public void run() 
			{
				
				openWifi();
				
				UtilLog.d("wifi","before wifiManager.getWifiState() = " + wifiManager.getWifiState());
				// Polls every 100 ms until Wi-Fi leaves the enabling or disabling state, so
				// startScan runs against a settled radio. Interruptions are swallowed and the loop
				// keeps waiting.
				while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) 
				{
					try 
					{
						UtilLog.d("wifi","waiting wifiManager.getWifiState() = " + wifiManager.getWifiState());
						Thread.sleep(100);
					} catch (InterruptedException e) 
					{
						
					}
				}
				UtilLog.d("wifi","after wifiManager.getWifiState() = " + wifiManager.getWifiState());
				wifiManager.startScan();
				try 
				{
					// Gives the scan a fixed second, then shows whatever getScanResults holds at
					// that moment, which can be results left from an earlier scan.
					Thread.sleep(1000);
				} catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				SmartBoxWiFiConfigActivity.this.runOnUiThread(new Runnable() 
				{	
					@Override
					public void run() 
					{
						if(loginDialog!=null&&loginDialog.isShowing())
						{
							loginDialog.dismiss();
							// Nulled so the next step creates a dialog with its own message
							// instead of reusing this one.
							loginDialog = null;
						}
						show_wifi_search();
					}
				});		
				}
			}).start();
	}

	private boolean openWifi()
	{
		// True when Wi-Fi was already on; otherwise the result of asking WifiManager to enable it.
		boolean bRet = true;//wifi已打开
		if (!wifiManager.isWifiEnabled()) 
		{
			UtilLog.d("wifi","wifi is close");
			bRet = wifiManager.setWifiEnabled(true);
		} 
		else
		{
			UtilLog.d("wifi","wifi is open");
		
		}
		return bRet;
	}

	/**
	 * Keeps the scan results in order and drops empty SSIDs, such as hidden networks. Names are
	 * not de-duplicated, so an SSID heard from two access points is listed twice.
	 */
	public String[] getNetWorkNames()
	{
 		List<String>ssidList = new ArrayList<String>();
 		for(int i = 0; i < scanResultList.size(); i++)
 		{
 			String ssid = scanResultList.get(i).SSID;
 			if (!TextUtils.isEmpty(ssid)) {
				ssidList.add(ssid);
			}
 		}
  		return ssidList.toArray(new String[ssidList.size()]);
	}
	private void show_wifi_search()
	{
		scanResultList = wifiManager.getScanResults();
		final String[] items = getNetWorkNames();
		AlertDialog.Builder builder = DialogUtil.getThemeDialogBuilder(this);
		builder.setTitle("请选择WIFI");
		// Item 0 is shown as checked, but the fields change only when the user taps an item. A tap
		// fills the SSID and restores the password saved by connectWifi under pw-<ssid>, or clears
		// the password field when none is saved.
		builder.setSingleChoiceItems(items, 0,  new DialogInterface.OnClickListener() 
		{
				           
			public void onClick(DialogInterface dialog, int which)
			{				
				ssidEt.setText(items[which]);			
				String wifiPw =PreferencesService.getInfo("pw-"+items[which]);
				if (!TextUtils.isEmpty(wifiPw))
				{
					pwEt.setText(wifiPw);
				}else
				{
					pwEt.setText("");
				}
				
				
			
			}
		});
		builder.setNegativeButton(getString(R.string.share_cancel), new AlertDialog.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});

		// Both buttons only close the list, because tapping an item has already updated the
		// fields.
		builder.setPositiveButton(getString(R.string.share_confirm), new AlertDialog.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Works as a toggle on the button label. With 确定 it shows progress, arms the 60 s timeout and
	 * runs UdpHelper on a new thread. With 配置中... it resets the label and sets UdpHelper.isClosed.
	 * Any other label, such as 配置成功 after success, does nothing.
	 */
	private void configSmartBox()
	{
		if (confirmBt.getText().toString().trim().equals("确定"))
		{
			if (loginDialog == null) {
				loginDialog = new ProgressDialog(this);
				loginDialog.setCanceledOnTouchOutside(false);
				loginDialog.setMessage(getString(R.string.config_box));
				loginDialog.setIndeterminate(true);
				timeOutTimer = new Timer();
				timeOutTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						((SmartBoxWiFiConfigActivity) mContext)
						.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if(loginDialog!=null&&loginDialog.isShowing())
								{

									loginDialog.dismiss();
									loginDialog = null;
								}

								UdpHelper.getInstance(mContext).closeSockt();

								confirmBt.setText("确定");

								showFailDialog();

							}
						});
					}
				}, 60000);

				// This dialog is not made non-cancellable, so Back cancels it. Cancelling closes
				// the socket, resets the label and stops the timeout.
				loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						loginDialog = null;
						UdpHelper.isClosed=true;
						UdpHelper.getInstance(mContext).closeSockt();

						confirmBt.setText("确定");

						if (timeOutTimer != null) {
							timeOutTimer.cancel();
						}
						UtilLog.e("devlog", "relese thread");
					}
				});
			}
			try {
				if(loginDialog!=null&&!isFinishing())
					loginDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			confirmBt.setText("配置中...");
			// isClosed is static and shared with UdpHelper. It is cleared before the thread
			// starts; cancelling the dialog and a second button press set it back to true.
			UdpHelper.isClosed=false;
			UdpHelper udphelper = UdpHelper.getInstance(this);
			udphelper.setIConfigObser(this);
			Thread tSendUdp = new Thread(udphelper);
			tSendUdp.start();
		}else if(confirmBt.getText().toString().trim().equals("配置中..."))
		{
			confirmBt.setText("确定");
			UdpHelper.isClosed=true;

		}
	}
	
	/**
	 * Shown by the timeout after the socket has been closed; its button only closes it.
	 */
	protected void showFailDialog() {

		Dialog builder = DialogUtil
				.getSuccessDialog(
						mContext,
						getResources().getString(R.string.config_box_fail_title),
						getResources().getString(R.string.box_config_fail),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		builder.setCancelable(false);

		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts joining the typed network and hands on to configSmartBox only when
	 * WifiAutoConnectManager reports a connection.
	 */
	public void connectWifi()
	{
		final String wifiName =ssidEt.getText().toString().trim();
		final String wifiPw =pwEt.getText().toString().trim();
		if (loginDialog == null) {
			loginDialog = new ProgressDialog(this);
			loginDialog.setCanceledOnTouchOutside(false);
			loginDialog.setMessage(getString(R.string.logining_wifi, wifiName));
			loginDialog.setIndeterminate(true);
			loginDialog.setCancelable(false);
			loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					UtilLog.e("devlog", "relese thread");
				}
			});
		}
		try {
			if(loginDialog!=null&&!isFinishing())
				loginDialog.show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		WifiAutoConnectManager manager = new WifiAutoConnectManager(
				wifiManager, connManager);
		// WPA is assumed for any non-empty password, and an empty password selects NOPASS.
		WifiAutoConnectManager.WifiCipherType wifiCipherType = WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA;
		if (TextUtils.isEmpty(pwEt.getText().toString().trim()))
		{
			wifiCipherType = WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS;
		}
		// The SSID and password go into UdpHelper's static fields before connecting, and the
		// failure toasts below read the SSID back from there. The password is also saved under
		// pw-<ssid> so that show_wifi_search can restore it.
		UdpHelper.cSsid=wifiName;
		UdpHelper.cPwd=wifiPw;
		PreferencesService.setPreferences("pw-"+wifiName, wifiPw);
		
		manager.connect(wifiName, wifiPw, wifiCipherType, new WifiAutoConnectManager.IObser() {
			//判断是否连接上当前指定的wifi

			@Override
			public boolean isConnected(final boolean isConnected)
			{
				// Switches to the UI thread because it touches views and the shared dialog. The
				// dialog is nulled first so that configSmartBox builds its own dialog together
				// with the timeout.
				SmartBoxWiFiConfigActivity.this.runOnUiThread(new Runnable() 
				{
					public void run() {
						if(loginDialog!=null&&loginDialog.isShowing())
						{
							loginDialog.dismiss();
							loginDialog = null;
						}
						if (isConnected) {
							configSmartBox();
						} else {		
							Toast.makeText(mContext, UdpHelper.cSsid+"连接失败，请检查后重试", Toast.LENGTH_SHORT).show();
							
						}

					}
				});
				
				return false;
			}
		
			//判断指定Wifi是否可用
			@Override
			public boolean isAvailableWifi(boolean isAvailable) {
				UtilLog.d("wifi","指定WIFI不可用，请检查后再重试。");
				// Shows the unavailable toast whatever value isAvailable carries.
				SmartBoxWiFiConfigActivity.this.runOnUiThread(new Runnable()
				{						
						@Override
						public void run() 
						{
							if(loginDialog!=null&&loginDialog.isShowing())
							{
								loginDialog.dismiss();
								loginDialog = null;
							}
							Toast.makeText(mContext, UdpHelper.cSsid+"不可用，请检查后再重试。", Toast.LENGTH_SHORT).show();
						}
					}
				);
				return false;

			}

		});
			
	}
}
