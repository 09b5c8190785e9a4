package com.syvovio.acsmart.air.page1.box.json;

/**
 * 对应到达阿里云端的json的client节点
 */
public class UploadOrderToAli {

	/**
	 * 模式（0-平常上报, 1-红外）
	 */
	public int mode;

	/**
	 * （0-非强劲，1-强劲）
	 * 写入
	 */
	public int force;

	/**
	 * 电源（0-Off，1-On）
	 * 写入
	 */
	public int power;

	/**
	 * 冷凝温度消除（0-没有， 1-有 during defrost ）
	 * 状态
	 */
	public int ptc;

	/**
	 * 空气清洁（0-空气清洁OFF， 1-空气清洁ON）
	 * 写入
	 */
	public int airclean;

	/**
	 * 静音（0-静音OFF， 1-静音ON）
	 * 状态
	 */
	public int silence;

	/**
	 * 空调控制器感温温度
	 * 写入
	 */
	public float temp;

	/**
	 * 风向
	 * 写入
	 */
	public int hwind;
	/**
	 * Separate int from hwind; the wind-direction comment above gives neither one a range.
	 */
	public int vwind;
	/**
	 * 风度( 风度为数字每个等级对应多少风度待定）
	 * 写入
	 */
	public int fanspeed;

	/**
	 * 光传感器（0-过暗，1-正常）
	 * 状态
	 */
	public int lightsense;

	/**
	 * 睡眠模式（0-没有，1-有）
	 * 写入
	 */
	public int sleepmode;

	/**
	 * 开启定时时间 1- 正常， 2- 闪烁
	 * 状态
	 */
	public int ontimestart;
	public int ontimestop;

	/**
	 * 开启定时 值（时）
	 * 状态
	 */
	public int ontimestarttime;
	/**
	 * Only ontimestarttime is documented as hours; ontimestoptime carries no stated unit.
	 */
	public int ontimestoptime;

	/**
	 * 设备编号
	 */
	public String sn;

}
