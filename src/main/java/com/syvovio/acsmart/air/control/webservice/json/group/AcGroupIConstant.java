/*
 * Keeps the parsed group list in one static field that all code in the process reads and replaces.
 */
package com.syvovio.acsmart.air.control.webservice.json.group;

import com.syvovio.group.GroupInfo;

import java.util.List;

/**
 * 当前用户的空调分组, 服务器应答 {"server":[{"gname":"...","sns":[["sn",...],...]},...]}.
 */
public class AcGroupIConstant {

	/** 分组信息, 未获取时为null. */
	public static Groups groups;

	public static class Groups {
		public List<GroupInfo> server;
	}
}
