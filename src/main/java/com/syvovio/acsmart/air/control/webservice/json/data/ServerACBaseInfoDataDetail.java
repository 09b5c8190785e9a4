/*
 * Holder for the base info reply. The constructor creates both nested levels, so server.baseinfo
 * is non-null before any field is filled.
 */
package com.syvovio.acsmart.air.control.webservice.json.data;

/**
 * 空调基本信息应答: {"server":{"baseinfo":{"swver":"...","acmodel":"...","acsn":"..."}}}.
 */
public class ServerACBaseInfoDataDetail {
	public Server server;

	public ServerACBaseInfoDataDetail() {
		server = new Server();
		server.baseinfo = new BaseInfo();
	}

	public static class Server {
		public BaseInfo baseinfo;
	}

	public static class BaseInfo {
		/** 软件版本. */
		public String swver;
		/** 机型. */
		public String acmodel;
		/** 空调sn. */
		public String acsn;
	}
}
