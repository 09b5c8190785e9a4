package com.syvovio.acsmart.air.control.webservice.json.cloud;

/**
 * 设备列表中的一台空调(云端列表的Gson模型; 局域网模式下由本地设备构造).
 */
public class Device {
	/** 空调sn(局域网模式下为设备UUID). */
	public String acsn;
	/** 昵称. */
	public String acnickname;
	/** 在线状态: "0" 离线, "1" 在线. */
	public String status;
	/** 空调是否连上网络. */
	public boolean acOnlineNet;
	/** 设备类型(数字文本). */
	public String devicetype;
	/** 局域网内是否可达. */
	public boolean isNetWorkOnline;
	/** 预约状态文字, null 表示无预约. */
	public String poitment;
	/** 机型(soc版本). */
	public String acmodel;

	public void setPoitment(String poitment) {
		this.poitment = poitment;
	}
}
