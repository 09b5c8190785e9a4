package com.syvovio.acsmart.air.control.webservice.json.sockets;

/**
 * 空调状态(远程模式): 字段名为 ac0x + 指令码的十六进制, 值为文本, 未收到时为null.
 */
public class ResponseStatus {

	/** 开关机 (1) */
	public String ac0x0001;
	/** 全自动 (1281) */
	public String ac0x0501;
	/** 设定温度 (1282) */
	public String ac0x0502;
	/** 运行模式 (1283) */
	public String ac0x0503;
	/** 风速 (1284) */
	public String ac0x0504;
	/** 水平风向 (1285) */
	public String ac0x0505;
	/** 垂直风向 (1286) */
	public String ac0x0506;
	/** 新风 (1287) */
	public String ac0x0507;
	/** 睡眠 (1288) */
	public String ac0x0508;
	/** 电辅热 (1289) */
	public String ac0x0509;
	/** 定时开机开关 (1291) */
	public String ac0x050B;
	/** 定时开机时间 (1292) */
	public String ac0x050C;
	/** 定时关机开关 (1293) */
	public String ac0x050D;
	/** 定时关机时间 (1294) */
	public String ac0x050E;
	/** 风随人动/风避人 (1295) */
	public String ac0x050F;
	/** 室内温度 (1296) */
	public String ac0x0510;
	/** 室内湿度 (1300) */
	public String ac0x0514;
	/** 空气质量 (1302) */
	public String ac0x0516;
	/** 滤网剩余时间 (1303) */
	public String ac0x0517;
	/** 室外温度 (1304) */
	public String ac0x0518;
	/** 节能 (1311) */
	public String ac0x051F;
	/** 光感 (1312) */
	public String ac0x0520;
	/** 无人关机 (1314) */
	public String ac0x0522;
	/** 监控摄像头开关 (1318) */
	public String ac0x0526;
	/** 语音提醒 (1321) */
	public String ac0x0529;
	/** 联网低功耗 (1322) */
	public String ac0x052A;
	/** 软件版本 (1327) */
	public String ac0x052F;
	/** 机型 (1337) */
	public String ac0x0539;
	/** 低噪 (1338) */
	public String ac0x053A;
	/** VIP开关 (1344) */
	public String ac0x0540;
	/** VIP区域1 (1345) */
	public String ac0x0541;
	/** VIP区域2 (1346) */
	public String ac0x0542;
	/** VIP区域3 (1347) */
	public String ac0x0543;
	/** VIP区域4 (1348) */
	public String ac0x0544;
	/** VIP区域5 (1349) */
	public String ac0x0545;
	/** 儿童提醒 (1350) */
	public String ac0x0546;
	/** 智能换新 (1352) */
	public String ac0x0548;
	/** 新风运行时间 (1353) */
	public String ac0x0549;
	/** 舒适度调节 (1355) */
	public String ac0x054B;
	/** 识人 (1357) */
	public String ac0x054D;
	/** 滤网提醒方式 (1359) */
	public String ac0x054F;
	/** 滤网提醒时间 (1360) */
	public String ac0x0550;
	/** 滤网状态 (1361) */
	public String ac0x0551;
	/** PM上限 (1362) */
	public String ac0x0552;
	/** 自适应 (1365) */
	public String ac0x0555;
	/** 多模式状态(6位开关串) (1368) */
	public String ac0x0558;

	public ResponseStatus() {
	}
}
