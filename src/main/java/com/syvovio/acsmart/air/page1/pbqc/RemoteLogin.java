/*
 * Logs the user in to the cloud and prepares the session before moving to DevList. The button runs
 * login(), which checks the fields and hands one job to AsyncTaskControl. That job does the web
 * login, and on a "done" reply stores the user ID and name in ACDataEngine. It then queues an XMPP
 * login on a thread pool, loads the cloud device list in mode 1 and fetches the groups. The UI
 * callback parses the same reply again and either opens DevList, shows a network-failure toast or
 * shows the server's message. DevList also calls loadDevList after a smart box is added.
 */
package com.syvovio.acsmart.air.page1.pbqc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.data.ServerDataDetail;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupIConstant;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.util.AppThreadPool;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import java.util.LinkedList;
import java.util.List;

/**
 * 远程登录界面：登录云端，取得用户ID、设备列表和分组，登录XMPP后进入设备列表
 */
public class RemoteLogin extends Activity implements View.OnClickListener {

	private static final String TAG = "RemoteLogin";
	/**
	 * The server.resultcode value for a successful login; any other value, or no parsable reply,
	 * counts as a rejection.
	 */
	private static final String RESULT_DONE = "done";

	private EditText mUserNameEdit;
	private EditText mPasswordEdit;
	private Button mLoginButton;
	private TextView mErrorText;

	/** 云端设备列表应答 {"server":[{Device},...]} */
	static class DeviceListInfo {
		List<Device> server;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_login);

		mUserNameEdit = (EditText) findViewById(R.id.login_username);
		mPasswordEdit = (EditText) findViewById(R.id.login_password);
		mLoginButton = (Button) findViewById(R.id.login_button);
		mErrorText = (TextView) findViewById(R.id.login_error);
		mLoginButton.setOnClickListener(this);

		// Prefills the user name stored by the last successful login.
		if (ACDataEngine.mUserName != null) {
			mUserNameEdit.setText(ACDataEngine.mUserName);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_button) {
			login();
		}
	}

	private void login() {
		final String userName = mUserNameEdit.getText().toString().trim();
		// The user name is trimmed but the password is sent exactly as typed, so leading or
		// trailing spaces stay part of it.
		final String password = mPasswordEdit.getText().toString();
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			Toast.makeText(this, getString(R.string.login_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		mErrorText.setVisibility(View.GONE);
		// Disabled to block a second submission while the job runs; each branch of uiCallback
		// enables it again.
		mLoginButton.setEnabled(false);

		AsyncTaskControl loginAsync = new AsyncTaskControl(this, getString(R.string.login_wait));
		AsyncTaskControl.IAirControl iControl = new AsyncTaskControl.IAirControl() {

			@Override
			public String airControl() {
				String result = ACDataEngine.mWebservice.login(userName, password);
				UtilLog.d(TAG, "login result: " + result);
				ServerDataDetail detail = parseResult(result);
				if (detail != null && RESULT_DONE.equals(detail.server.resultcode)) {
					// On success the server's msg field carries the user ID.
					ACDataEngine.mUserID = detail.server.msg;
					ACDataEngine.mUserName = userName;
					// loginXmpp only queues the work, so the lists below are fetched without
					// waiting, and the reply can reach the UI before XMPP is connected.
					loginXmpp(userName, password);
					// Only mode 1 reloads the cloud device list here; other modes keep the
					// application's current list.
					if (ACDataEngine.mMode == 1) {
						loadDevList();
					}
					loadGroups(ACDataEngine.mUserID);
				}
				// The raw reply is returned even on rejection, so the callback can show the
				// server's reason.
				return result;
			}
		};

		AsyncTaskControl.IUiCallback callBack = new AsyncTaskControl.IUiCallback() {

			@Override
			public void uiCallback(String ret) {
				mLoginButton.setEnabled(true);
				// The web service returns null on an exception or a non-200 status, so this is
				// reported as a network failure rather than as bad credentials.
				if (ret == null) {
					Toast.makeText(RemoteLogin.this, getString(R.string.login_net_failed), Toast.LENGTH_SHORT).show();
					return;
				}
				ServerDataDetail detail = parseResult(ret);
				if (detail != null && RESULT_DONE.equals(detail.server.resultcode)) {
					startActivity(new Intent(RemoteLogin.this, DevList.class));
					RemoteLogin.this.finish();
					return;
				}
				// 服务器拒绝：停留在本页并显示原因
				String msg = (detail == null || TextUtils.isEmpty(detail.server.msg))
						? getString(R.string.login_failed) : detail.server.msg;
				// The message is the server's msg, or the generic login_failed string when the
				// reply could not be parsed or msg is empty.
				mErrorText.setText(msg);
				mErrorText.setVisibility(View.VISIBLE);
				Toast.makeText(RemoteLogin.this, msg, Toast.LENGTH_SHORT).show();
			}
		};
		loginAsync.execute(iControl, callBack);
	}

	/** 解析 {"server":{"resultcode":..,"msg":..}}，格式不符返回null */
	private static ServerDataDetail parseResult(String result) {
		if (result == null) {
			return null;
		}
		try {
			ServerDataDetail detail = new Gson().fromJson(result, ServerDataDetail.class);
			if (detail == null || detail.server == null) {
				return null;
			}
			return detail;
		} catch (Exception e) {
			UtilLog.e(TAG, "parse login result failed: " + e);
			return null;
		}
	}

	/**
	 * 登录XMPP服务器并挂上消息监听；在线程池中执行，连接失败只记下XMPP错误，不影响登录。
	 */
	private static void loginXmpp(final String userName, final String password) {
		AppThreadPool.getTheadPool(true).submit(new Runnable() {

			@Override
			public void run() {
				try {
					// Connects and authenticates only when needed, so a repeat login reuses a
					// session that is already connected or logged in.
					XMPPTCPConnection connection = (XMPPTCPConnection) XmppControl.getListenedConnection();
					if (!connection.isConnected()) {
						connection.connect();
					}
					if (!connection.isAuthenticated()) {
						connection.login(userName, password);
					}
					AirApplication.getInstance().setXmppError(false);
					UtilLog.d(TAG, "xmpp login ok: " + connection.getUser());
				} catch (Throwable e) {
					UtilLog.e(TAG, "xmpp login failed: " + e);
					// Throwable is caught, so any failure, errors included, only sets the XMPP
					// error flag and leaves the web login result as it was.
					AirApplication.getInstance().setXmppError(true);
				}
			}
		});
	}

	/** 取云端设备列表，替换AirApplication的设备列表(新用户登录不保留旧设备) */
	static void loadDevList() {
		// Blocking call; it is made from the login job and from DevList's worker thread.
		String result = ACDataEngine.mApp.getWebDeviceList();
		LinkedList<Device> devList = AirApplication.getInstance().getDevList();
		DeviceListInfo info = null;
		try {
			info = result == null ? null : new Gson().fromJson(result, DeviceListInfo.class);
		} catch (Exception e) {
			// 应答不是列表(如 resultcode=err)
			UtilLog.e(TAG, "parse device list failed: " + e);
		}
		// The list is cleared even when the reply is missing or unparsable, so a failed fetch
		// leaves it empty; code that also locks the list never sees it half rebuilt, and null
		// entries are skipped.
		synchronized (devList) {
			devList.clear();
			if (info != null && info.server != null) {
				for (Device dev : info.server) {
					if (dev != null) {
						devList.add(dev);
					}
				}
			}
		}
		UtilLog.d(TAG, "device list size " + devList.size());
	}

	/** 取用户的空调分组，写入AcGroupIConstant.groups */
	private static void loadGroups(String uid) {
		String result = ACDataEngine.mWebservice.getGroups(uid);
		UtilLog.d(TAG, "groups result: " + result);
		try {
			AcGroupIConstant.Groups groups = result == null ? null
					: new Gson().fromJson(result, AcGroupIConstant.Groups.class);
			// Set to null when the reply or its server part is missing, so readers must take null
			// as meaning no groups.
			AcGroupIConstant.groups = (groups != null && groups.server != null) ? groups : null;
		} catch (Exception e) {
			UtilLog.e(TAG, "parse groups failed: " + e);
			AcGroupIConstant.groups = null;
		}
	}
}
