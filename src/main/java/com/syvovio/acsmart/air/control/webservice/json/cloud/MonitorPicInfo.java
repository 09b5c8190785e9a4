package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 监控图片信息.
 */
public class MonitorPicInfo {
	/** 图片地址. */
	public String picname;
	/** 拍摄时间. */
	public String crtime;
}
