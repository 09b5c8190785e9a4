/*
 * Holds the app's server addresses, ports and keys as interface constants, each read from a JVM
 * system property with a built-in default. They are evaluated once, when IConstants is first
 * loaded. A property therefore has to be set before that point to take effect, and later changes
 * are never seen. Integer.getInteger also falls back to the default when the property is missing
 * or is not a valid integer.
 */
package com.syvovio.acsmart.air.page1.pbqc;

/**
 * 全局配置: 所有服务器地址都在这里, 每项可用同名 JVM 系统属性覆盖.
 */
public interface IConstants {

	// XMPP服务器地址、端口、服务名
	public static final String XMPP_HOST = System.getProperty("acsmart.xmpp.host", "wgg.example");
	public static final int XMPP_PORT = Integer.getInteger("acsmart.xmpp.port", 5222);
	public static final String XMPP_SERVICE = System.getProperty("acsmart.xmpp.service", "tt.example");

	// 云端web服务基地址 (webservice 方法名接在其后)
	public static final String WEB_URL = System.getProperty("acsmart.web.url", "http://ac.example:8080/acweb");

	// 日志上传地址
	public static final String LOG_UPLOAD_URL = System.getProperty("acsmart.log.url",
			"http://ac.example:8080/acuplog/upload");

	// 版本检查地址
	public static final String UPDATE_URL = System.getProperty("acsmart.update.url",
			"http://updates.example:8087/wggairHang/version.xml");

	// 网络探测主机
	public static final String PROBE_HOST = System.getProperty("acsmart.probe.host", "www.baidu.com");

	// 局域网平台地址及校验地址
	public static final String IPP_IP = System.getProperty("acsmart.ipp.ip", "ipp.example");
	public static final String IPP_IP_CHECKIP = System.getProperty("acsmart.ipp.checkip", "ippcheck.example");

	// 百度地图key
	public static final String MAP_KEY = System.getProperty("acsmart.map.key", "");

	// 智能盒子配网UDP地址和端口 (UdpHelper)
	public static final String BOX_HOST = System.getProperty("acsmart.box.host", "255.255.255.255");
	public static final int BOX_PORT = Integer.getInteger("acsmart.box.port", 48899);
}
