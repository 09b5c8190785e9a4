/*
 * Each instance handles one incoming JSON message. constuct parses the body, stores fault and
 * remind messages in the message table, and drops status meant for a unit other than the selected
 * one. It then copies every key that matches a ResponseStatus field into ACDataEngine.mStatus by
 * reflection. If anything was copied it refreshes the home page and, when a handler was given,
 * sends it the copied fields: all of them under requestCode, or only ac0x0558 under an internal
 * message code for the multi-mode request.
 */
package com.syvovio.acsmart.air.control.webservice.json.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.webservice.json.sockets.ResponseStatus;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.messagecenter.MySQLiteOpenHelper;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.util.UtilLog;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 解析空调经XMPP发回的状态应答, 如
 * {"msgtype":"mulitystatus","acsn":"...","ac0x0001":"1","ac0x0558":"110000"},
 * 把其中的 ac0x.... 字段写入 ACDataEngine.mStatus, 刷新首页并通知请求方.
 */
public class ConstuctDataFromServer {

	private static final String TAG = "ConstuctDataFromServer";
	/** 智能模式界面的请求码, 及其期望的消息. */
	public static final int REQUEST_MULITY_MODES = 19;
	/**
	 * This is the what value of the message sent for the multi-mode request, so the receiving
	 * handler must test for the same number.
	 */
	private static final int MSG_MULITY_MODES = 65537;
	/** 空调发来的故障消息和提醒消息的 msgtype. */
	public static final String MSG_FAULT = "fault";
	public static final String MSG_REMIND = "remind";

	/** ResponseStatus 的字段, 键为小写字段名. */
	private static final Map<String, Field> STATUS_FIELDS = new HashMap<String, Field>();

	static {
		// Built once by reflection from public String fields starting with ac0x. Keys are
		// lower-cased so incoming keys match in any case: "AC0X050B" and "ac0x050b" both find
		// field ac0x050B.
		for (Field f : ResponseStatus.class.getFields()) {
			if (f.getName().startsWith("ac0x") && f.getType() == String.class) {
				STATUS_FIELDS.put(f.getName().toLowerCase(Locale.US), f);
			}
		}
	}

	private final String body;
	private final String msgType;
	private final Context context;
	private final Handler handler;
	private final int requestCode;

	public ConstuctDataFromServer(String body, String msgType, Context context, Handler handler,
			int requestCode) {
		this.body = body;
		this.msgType = msgType;
		this.context = context;
		this.handler = handler;
		this.requestCode = requestCode;
	}

	public void constuct() {
		UtilLog.d(TAG, "constuct msgtype=" + msgType + " request=" + requestCode + " body=" + body);
		JSONObject json;
		try {
			// A body that is null or not JSON throws here, and the catch turns either case into a
			// logged return.
			json = new JSONObject(body.trim());
		} catch (Exception e) {
			UtilLog.e(TAG, "not a json reply: " + body);
			return;
		}
		// 故障与提醒消息存入消息中心, 不论是哪台空调的
		String type = json.optString("msgtype", "");
		if (MSG_FAULT.equals(type) || MSG_REMIND.equals(type)) {
			saveMessage(json, MSG_FAULT.equals(type));
			return;
		}
		// 只接收当前选中空调的状态
		String acsn = json.optString("acsn", "");
		ControlSingleAc singleAc = ACDataEngine.getSingleAc();
		// Status is dropped only when both serials are known and differ. A missing acsn or no
		// selected unit lets it through.
		if (!TextUtils.isEmpty(acsn) && singleAc != null && singleAc.sn != null
				&& !acsn.equals(singleAc.sn)) {
			UtilLog.d(TAG, "status of " + acsn + " is not for the current ac " + singleAc.sn);
			return;
		}

		JSONObject updated = new JSONObject();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Field field = STATUS_FIELDS.get(key.toLowerCase(Locale.US));
			// Keys without a matching field and JSON null values are skipped, so a null never
			// overwrites a stored value.
			if (field == null || json.isNull(key)) {
				continue;
			}
			// Numbers and booleans are stored as their text, so 1 becomes "1".
			String value = String.valueOf(json.opt(key));
			try {
				field.set(ACDataEngine.mStatus, value);
				// Collected under the field's own spelling, so updated uses the same names as
				// ResponseStatus.
				updated.put(field.getName(), value);
			} catch (Exception e) {
				UtilLog.e(TAG, "set " + key + " failed: " + e);
			}
		}
		// When no field matched there is no refresh and no message.
		if (updated.length() == 0) {
			return;
		}
		AirApplication app = AirApplication.getInstance();
		if (app != null) {
			// The home page is refreshed even when no handler is waiting.
			app.refreshHomepageUI();
		}
		if (handler == null) {
			return;
		}
		// A reply without ac0x0558 sends nothing to the multi-mode screen.
		if (requestCode == REQUEST_MULITY_MODES) {
			// 智能模式界面只关心多模式状态
			if (updated.has("ac0x0558")) {
				try {
					JSONObject modes = new JSONObject();
					modes.put("ac0x0558", updated.getString("ac0x0558"));
					handler.sendMessage(Message.obtain(handler, MSG_MULITY_MODES, modes.toString()));
				} catch (Exception e) {
					UtilLog.e(TAG, "post modes failed: " + e);
				}
			}
		} else {
			// Message.obj carries the updated fields as a JSON string, and what is the caller's
			// requestCode.
			handler.sendMessage(Message.obtain(handler, requestCode, updated.toString()));
		}
	}

	/**
	 * 存一条消息到 centermessage: 故障消息带"联系客服"按钮(img1), 提醒消息按 code 显示除尘/升级按钮.
	 */
	private void saveMessage(JSONObject json, boolean fault) {
		SQLiteDatabase db = null;
		try {
			db = new MySQLiteOpenHelper(context).getWritableDatabase();
			// Parameters bind in column order. A missing code binds null, other missing text
			// fields bind empty strings, and a missing id binds 0. The engine's current mode is
			// stored with each message.
			db.execSQL("INSERT INTO centermessage (id, sn, title, info, img1, img3, code, errType, time, mode)"
					+ " VALUES (?,?,?,?,?,?,?,?,?,?)", new Object[] { json.optInt("id"),
					json.optString("acsn"), json.optString("title"), json.optString("info"),
					fault ? String.valueOf(R.drawable.message_call) : null, null,
					json.optString("code", null), json.optString("errType"), json.optString("time"),
					ACDataEngine.mMode });
			UtilLog.d(TAG, "message saved: " + json);
		} catch (Exception e) {
			UtilLog.e(TAG, "save message failed: " + e);
		} finally {
			// The database is closed in finally whether or not the insert failed.
			if (db != null) {
				db.close();
			}
		}
	}
}
