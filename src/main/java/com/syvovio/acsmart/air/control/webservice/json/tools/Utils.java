/*
 * Builds the command JSON sent to an air conditioner and parses server replies into data classes
 * with Gson. The builder puts the fields into an insertion-ordered map, so the JSON keys always
 * come out in the same order. The two parsers trim the reply and deserialize it. They return null
 * instead of throwing when the text is missing, malformed or lacks the expected server section.
 * Each call makes its own Gson and the class keeps no state.
 */
package com.syvovio.acsmart.air.control.webservice.json.tools;

import com.google.gson.Gson;
import com.syvovio.acsmart.air.control.webservice.json.data.ServerACBaseInfoDataDetail;
import com.syvovio.acsmart.air.control.webservice.json.data.ServerDataDetail;
import com.syvovio.acsmart.air.util.UtilLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 指令JSON的构造和服务器应答的解析.
 */
public class Utils {

	private static final String TAG = "Utils";

	public Utils() {
	}

	/**
	 * 发给空调的一条指令:
	 * {"type":type,"uid":uid,"acsn":acsn,"group":group,"index":index,"code":code,"value":value}
	 */
	public String getAcOperateCommandCodeJson(String type, String uid, String acsn, String group,
			int index, int code, String value) {
		// The insertion order of this map is the key order of the output; index and code are
		// written as JSON numbers and the rest as strings.
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("type", type);
		order.put("uid", uid);
		order.put("acsn", acsn);
		order.put("group", group);
		order.put("index", index);
		order.put("code", code);
		order.put("value", value);
		return new Gson().toJson(order);
	}

	/** 解析空调基本信息应答, 格式不对时返回null. */
	public ServerACBaseInfoDataDetail getServerParasACsBaseInfoCodeJson(String json) {
		// A null json fails at trim() with a NullPointerException, which the catch below turns
		// into a logged null like any other parse error.
		try {
			ServerACBaseInfoDataDetail detail = new Gson().fromJson(json.trim(),
					ServerACBaseInfoDataDetail.class);
			// Both the server section and its baseinfo must be present; a reply with server but no
			// baseinfo counts as unusable.
			if (detail == null || detail.server == null || detail.server.baseinfo == null) {
				return null;
			}
			return detail;
		} catch (Exception e) {
			UtilLog.e(TAG, "getServerParasACsBaseInfoCodeJson bad reply: " + json);
			return null;
		}
	}

	/** 解析服务器通用应答, null或格式不对时返回null. */
	public ServerDataDetail getServerResultResponse(String json) {
		if (json == null) {
			return null;
		}
		try {
			ServerDataDetail detail = new Gson().fromJson(json.trim(), ServerDataDetail.class);
			if (detail == null || detail.server == null) {
				return null;
			}
			return detail;
		} catch (Exception e) {
			UtilLog.e(TAG, "getServerResultResponse bad reply: " + json);
			return null;
		}
	}
}
