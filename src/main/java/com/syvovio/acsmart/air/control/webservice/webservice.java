/*
 * Sends each cloud API request as a URL-encoded form POST and returns the reply body as text.
 * Every public method only maps its arguments to name/value pairs and hands them to call(). call()
 * builds the form and opens a new HttpURLConnection to IConstants.WEB_URL plus the method name. It
 * then writes the body and reads the whole reply. Numbers are turned into strings first, and any
 * exception or non-200 status is logged and returned as null, so callers test for null rather than
 * catch. No state is kept between calls.
 */
package com.syvovio.acsmart.air.control.webservice;

import com.syvovio.acsmart.air.page1.pbqc.IConstants;
import com.syvovio.acsmart.air.util.UtilLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 云端web服务: 每个方法以表单(UTF-8)POST到 WEB_URL/方法名, 参数名与方法参数同名,
 * 返回服务器的应答文本; 请求失败(异常或非200)时返回null.
 */
public class webservice {

	private static final String TAG = "webservice";
	/**
	 * Applied to both the connect and each read, in milliseconds.
	 */
	private static final int TIMEOUT = 10 * 1000;
	private static final String CHARSET = "UTF-8";

	public webservice() {
	}

	/** 登录, 应答中带用户ID. */
	public String login(String userName, String password) {
		return call("login", "userName", userName, "password", password);
	}

	/** 用户的空调列表. */
	public String getACs4User(String uid) {
		return call("getACs4User", "uid", uid);
	}

	/** 用户的空调分组. */
	public String getGroups(String uid) {
		return call("getGroups", "uid", uid);
	}

	/** 上传柜机GPS位置. */
	public String saveCabGPS(String uid, float gpslat, float gpslon) {
		// Floats go through String.valueOf, so for example 30.5f is sent as 30.5.
		return call("saveCabGPS", "uid", uid, "gpslat", String.valueOf(gpslat), "gpslon",
				String.valueOf(gpslon));
	}

	/** 获取柜机GPS位置. */
	public String getCabGPS(String uid) {
		return call("getCabGPS", "uid", uid);
	}

	/** 手机上报设备参数. */
	public String uploadOrderToAliServer(String json) {
		return call("uploadOrderToAliServer", "json", json);
	}

	/** 清空推送token. */
	public String tokenSet(String uid) {
		return call("tokenSet", "uid", uid);
	}

	/** 设置用户心情. */
	public String setUserMood(String uid) {
		return call("setUserMood", "uid", uid);
	}

	/** 获取绑定的手机号. */
	public String getBindPhone(String email) {
		return call("getBindPhone", "email", email);
	}

	/** 绑定手机号. */
	public String bindPhone(String uid, String phone) {
		return call("bindPhone", "uid", uid, "phone", phone);
	}

	/** 解绑手机号. */
	public String removeBindPhone(String uid) {
		return call("removeBindPhone", "uid", uid);
	}

	/** 空调基本信息. */
	public String getACBaseInfo(String acsn, String socVersion) {
		return call("getACBaseInfo", "acsn", acsn, "socVersion", socVersion);
	}

	/** 删除提醒消息. */
	public String deleteMsgRemind(int id) {
		return call("deleteMsgRemind", "id", String.valueOf(id));
	}

	/** 删除故障消息. */
	public String delACFaultList(String id) {
		return call("delACFaultList", "id", id);
	}

	/** 绑定空调. */
	public String acRegistOp(String uid, String acsn, String check) {
		return call("acRegistOp", "uid", uid, "acsn", acsn, "check", check);
	}

	/** 修改空调昵称. */
	public String modifyDeviceNickname(String acsn, String nickname) {
		return call("modifyDeviceNickname", "acsn", acsn, "nickname", nickname);
	}

	/**
	 * POST 表单到 WEB_URL/method; params 为 名,值,名,值...; null 值不发送.
	 */
	private String call(String method, String... params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// Pairs are read as the name at i and the value at i+1; a trailing unpaired name is
			// ignored, and a pair with a null value is dropped entirely, e.g. (a, "1", b, null)
			// gives the body a=1.
			for (int i = 0; i + 1 < params.length; i += 2) {
				if (params[i + 1] == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(params[i], CHARSET)).append('=')
						.append(URLEncoder.encode(params[i + 1], CHARSET));
			}
			// URL-encoded text is ASCII, so this byte count is also the character count; it is
			// computed before connecting because fixed-length streaming needs it.
			byte[] body = form.toString().getBytes(CHARSET);

			conn = (HttpURLConnection) new URL(IConstants.WEB_URL + "/" + method).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			// Fixed-length mode sends this exact Content-Length and streams the body without
			// buffering it, so the bytes written below must match body.length.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			try {
				os.write(body);
			} finally {
				os.close();
			}

			// getResponseCode() completes the request; any status other than 200 is treated as
			// failure even when a body came back.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				UtilLog.e(TAG, method + " http code " + code);
				return null;
			}
			InputStream is = conn.getInputStream();
			try {
				// The whole body is gathered as bytes and decoded once at the end, so a multi-byte
				// UTF-8 character split across two 4096-byte reads still decodes correctly.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return new String(out.toByteArray(), CHARSET);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			UtilLog.e(TAG, method + " failed: " + e);
			return null;
		} finally {
			// Runs on every path, including the early null returns, so the connection is always
			// released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
