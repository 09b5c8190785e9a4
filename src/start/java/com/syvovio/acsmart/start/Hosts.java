package com.syvovio.acsmart.start;

import java.io.File;

import stubs.cloud.CloudStandIn;

/**
 * 启动本机 127.0.0.1 上的替身服务(云端),供启动入口和测试使用。
 */
public class Hosts {

	private static final String RUNNING = "acsmart.cloud.running";

	/** 启动(或重新启动)云端替身,状态从 stubs/data/cloud.json 重新读入。 */
	public static synchronized CloudStandIn cloud() throws Exception {
		// 上一个替身可能来自另一个类加载器,按反射停掉它,端口才能再用
		Object old = System.getProperties().get(RUNNING);
		if (old != null) {
			old.getClass().getMethod("stop").invoke(old);
		}
		CloudStandIn cloud = new CloudStandIn(new File("stubs/data/cloud.json"));
		cloud.start(Integer.getInteger("acsmart.cloud.port", 18090));
		System.getProperties().put(RUNNING, cloud);
		return cloud;
	}
}
