package com.syvovio.acsmart.air.page1.box.json;

/***
 * 记录空调各模式的信息
 * modetype：模式种类
 *         制热=1  
 *         制冷=2 
 *         除湿=3
 *temperatureInt：整数温度
 *
 *temperatureDec：小数温度
 *
 *winddirection：风向
 *
 *windspeed：风速
 */
public class ModeProperty {
	
	public String modetype;
	
	/**
	 * initData stores an eight-character binary string here, such as "01110000" for heat.
	 */
	public String temperatureInt;
	
	public String temperatureDec;
	
	public String winddirection;
	
	public String windspeed;
	
}
