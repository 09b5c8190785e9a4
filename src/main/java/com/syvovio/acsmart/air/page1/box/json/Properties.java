package com.syvovio.acsmart.air.page1.box.json;

/**
 * Plain holder of public string fields; nothing here parses, checks or converts a value, and any
 * caller may change one.
 */
public class Properties {
	
	public String D6_D4smartmode; //空调模式
	
	public String H7StrongSpeed;  //强劲
	
	public String C2condensation;  //冷凝水闪烁
	
	/**
	 * C3 and C0 start as "0"; every other field starts as null.
	 */
	public String C3 = "0";
	
	public String C0 = "0";
	
	public String C1automatic; //自动闪烁
	
	public String F6Electricity;  //节能闪烁
	
	public String H4_H0timeOnHour;  //自动开机时间 时
	
	public String I5_I0timeoffminute;   //自动关机时间 分
	
	public String I6;
	
	public String I7;
	
	public String J4_J0timeoffhour; //自动关机时间 时
	
	public String J5;
	
	public String J6;
	
	public String J7;
	
	public String K5_K0timeonminute;     //自动开机时间 分
	
	public String K6;
	
	public String K7;
	
	public String H5View;  //智能
	
	public String F3sleep;  //睡眠
	
	public String C7_C4tempDecimal;  //小数位
	
	public String H6;
	
	public String F2_F1airclean;   //空清
	
	public String G5_G0TempIndoor;   //温度传感器
	
	public String G6;
	
	public String D7proControl;    //专业
	
	public String G7sign; 
	
	public String D1_D0speed;   //风速
	
	public String E5humidification;   //加湿
	
	public String E1windVertical;   //垂直风向
	
	public String E7_E6controlpower;   //控电
	
	public String F7ChildLock;  //儿童锁
	
	public String E4_E2airbath;  //air bath陪伯模式
	
	public String E0windHorizontal; //水平風向
	
	public String F5tempOut;   //室外温度
	
	public String F4TimeSelecte;  //快捷选题
	
	public String D2settimeoff;   //设定关机时间
	
	public String D3settimeon;   //设定开机时间
	
	public String F0aeration;  //新风模式
	
	public String L5_L0timeminute;
	
	public String L6;
	
	public String L7;
	
	public String M5_M0timehour;
	
	public String M6;
	
	public String M7;
	
}
