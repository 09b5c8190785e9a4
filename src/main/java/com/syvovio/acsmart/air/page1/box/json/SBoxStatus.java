/*
 * Holds one infrared command frame as two-character hex fields and builds it. getInfraredOrders
 * joins a fixed "56" lead, the fields in a set order, and a checksum from getCheckNum. getCheckNum
 * adds the two hex digits of each of those same parts and writes the total as uppercase hex,
 * padded to at least two characters. Every field that those two methods use must hold at least two
 * hex characters before either is called. initData separately refills modeProperties with three
 * default ModeProperty entries whose temperatures are stored as binary strings.
 */
package com.syvovio.acsmart.air.page1.box.json;

import com.syvovio.acsmart.air.page1.box.ConstantByte;

import java.util.ArrayList;
import java.util.List;

public class SBoxStatus {

	public String indoorTempAndSgin;
	public String testcode;
	public String temperatureInt;
	public String temperatureDecimal;
	public String modeAndSpeedAndSettime;
	public String WarmAndOutTempAndsleepAndAirclean;
	public String powerAndWindDirection;
	public String windStrongAndSettimehour;
	public String settimeOffHour;
	public String settimeOffMinute;
	public String settimeOnMinute;
	public String timeHour;
	public String timeMinute;
	public String checkNum;
	
	/**
	 * Per-mode defaults. initData clears this list and adds the heating, cooling and dehumidifying
	 * entries in that order, so index 0 is mode "1".
	 */
	public List<ModeProperty> modeProperties;
	
	public SBoxStatus(){
		modeProperties = new ArrayList<ModeProperty>();
	}
	
	
	/**
	 * Each digit counts on its own, so "A3" adds 10 and 3, not 0xA3. The order of addition does
	 * not matter, but the set of parts must match what getInfraredOrders sends, including the
	 * leading "56" (5 + 6 = 11).
	 */
	public String getCheckNum(){
		ConstantByte.updateData();
		String retnum;
		int change = covertHex2Int("56");
		change += covertHex2Int(temperatureInt);
		change += covertHex2Int(testcode);
		change += covertHex2Int(temperatureDecimal);
		change += covertHex2Int(modeAndSpeedAndSettime);
		change += covertHex2Int(powerAndWindDirection);
		change += covertHex2Int(WarmAndOutTempAndsleepAndAirclean);
		change += covertHex2Int(indoorTempAndSgin);
		change += covertHex2Int(windStrongAndSettimehour);
		change += covertHex2Int(settimeOffMinute);
		change += covertHex2Int(settimeOffHour);
		change += covertHex2Int(settimeOnMinute);
		change += covertHex2Int(timeMinute);
		change += covertHex2Int(timeHour);
		
		// Example: a digit total of 45 gives "2d", uppercased to "2D". A total of 13 gives "d",
		// which formatString pads to "0D". Width 2 is only a minimum, so a total above 255 yields
		// three digits.
		retnum = covertInt2Hex(change);
		retnum = retnum.toUpperCase();
	
		retnum = formatString(retnum);
		
		return retnum;

	}
	
	private String formatString(String retnum) {
		String finalnum;
		finalnum = String.format("%1$2s", retnum);
		finalnum = finalnum.replaceAll(" ", "0"); 
		return finalnum;
	}


	// 将两位十六进制字符串的高位与低位分别取值后相加
	private int covertHex2Int(String hex){
		// hex must have at least two characters. Null throws NullPointerException, and a
		// one-character string leaves an empty second part that parseInt rejects. Everything after
		// the first character is parsed as one number, so "A3F" gives 10 + 63.
		String s1 = hex.substring(0, 1);
		int i1 = Integer.parseInt(s1,16);
		String s2 = hex.substring(1);
		int i2 = Integer.parseInt(s2, 16);
		return i1+i2;
	}
	
	private String covertInt2Hex(int num){
		return Integer.toHexString(num);
	}
	
	
	public String getInfraredOrders(){
		
		String checknumber = getCheckNum();
		// The field order here fixes the layout of the frame, and the checksum is appended last.
		String ret = "56";
		ret += this.temperatureInt;
		ret += this.testcode;
		ret += this.temperatureDecimal;
		ret += this.modeAndSpeedAndSettime;
		ret += this.powerAndWindDirection;
		ret += this.WarmAndOutTempAndsleepAndAirclean;
		ret += this.indoorTempAndSgin;
		ret += this.windStrongAndSettimehour;
		ret += this.settimeOffMinute;
		ret += this.settimeOffHour;
		ret += this.settimeOnMinute;
		ret += this.timeMinute;
		ret += this.timeHour;
		ret += checknumber;
		return ret;
		
	}
	
	public void initData(){

		ConstantByte.updateData();
		
		//制热=1
		ModeProperty warm = new ModeProperty();
		warm.modetype = "1";
		// 112 is 1110000 in binary, padded to eight digits as "01110000". 0 with width four
		// becomes "0000".
		warm.temperatureInt = formatString(112,8);
		warm.temperatureDec = formatString(0,4);
		warm.winddirection = "00";
		warm.windspeed = "0000";
		
		//制冷=2
		ModeProperty freeze = new ModeProperty();
		freeze.modetype = "2";
		freeze.temperatureInt = formatString(116,8);
		freeze.temperatureDec = formatString(0,4);
		freeze.winddirection = "00";
		freeze.windspeed = "0000";
		
		//除湿=3
		ModeProperty dehumidification = new ModeProperty();
		dehumidification.modetype = "3";
		dehumidification.temperatureInt= formatString(116,8);
		dehumidification.temperatureDec= formatString(0,4);
		dehumidification.winddirection= "00";
		dehumidification.windspeed = "0000";
		
		// Clearing first keeps repeated initData calls from stacking duplicate entries.
		modeProperties.clear();
		modeProperties.add(warm);
		modeProperties.add(freeze);
		modeProperties.add(dehumidification);
		
	}

	public void clearModeProperties(){
		modeProperties.clear();
	}
	
	// 转为二进制字符串，左侧补0到 formartNo 位
	private String formatString(int num, int formartNo) {	
		String finalnum;
		String binaryString=Integer.toBinaryString(num);

		// The width is built into the pattern, e.g. "%1$8s", and the spaces it pads with are then
		// turned into zeros. A binary string longer than the width is kept whole.
		finalnum = String.format("%1$" + formartNo + "s", binaryString);
		finalnum = finalnum.replaceAll(" ", "0"); 
		return finalnum;
	}
	
}
