/*
 * Plain holder for the generic reply. Its fields stay null when the reply lacks them.
 */
package com.syvovio.acsmart.air.control.webservice.json.data;

/**
 * 服务器通用应答: {"server":{"resultcode":"...","msg":"..."}}.
 */
public class ServerDataDetail {
	public Server server;

	public static class Server {
		public String resultcode;
		public String msg;
	}
}
