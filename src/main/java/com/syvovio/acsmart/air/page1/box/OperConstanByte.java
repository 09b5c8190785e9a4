/*
 * Keeps air-conditioner control state as arrays of single-digit bits in static ConstantByte
 * fields, turning incoming decimal strings or bytes into those bit arrays and reading them back as
 * UI values. Setters write the bits, and the temperature, wind speed and wind direction setters
 * then copy their values into the ModeProperty in ACDataEngine.sBoxStatus.modeProperties whose
 * modetype matches getMode. recoveryModeData goes the other way: it restores those bits from a
 * stored mode and asks AirApplication to refresh the home page. Getters rebuild bit strings with
 * array2String and map each pattern to a number. Timer methods store hours as 5 bits and minutes
 * as 6 bits, and measure minutes from a stored base time.
 */
package com.syvovio.acsmart.air.page1.box;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.box.json.ModeProperty;

import java.util.Date;
import java.util.List;

/**
 * 定义控制Byte操作方法
 */
public class OperConstanByte 
{
	/**
	 * deci is read as decimal and written as 4 binary digits, most significant first, e.g. "5"
	 * gives "0101" and then [0,1,0,1]. The new decimal bits are then copied into the current
	 * mode's entry.
	 */
	public static void saveTempDeci(String deci)
	{
		//保存示温度小数 C7~C4
		String bytestr = formatString(Integer.parseInt(deci), 4);
		char[] bytes = bytestr.toCharArray();
		for (int i=0;i<bytes.length;i++)
		{
			char c = bytes[i];
			ConstantByte.C7_C4tempDecimal[i] = Byte.parseByte(String.valueOf(c));
		}
		saveTemp2Mode();
	}

	/**
	 * 保存温度到模式中
	 */
	private static void saveTemp2Mode() 
	{
		// If the list is empty or no entry's modetype equals getMode as a string, nothing is
		// stored. The integer part is kept as 8 binary digits of the hex temperatureInt, e.g. "6C"
		// is 108, stored as "01101100".
		List<ModeProperty> modeProperties = ACDataEngine.sBoxStatus.modeProperties;
		ModeProperty temProperty = null;
		int mode = getMode();
		if (modeProperties.size() > 0)
		{
			for (ModeProperty modeProperty : modeProperties)
			{
				if (modeProperty.modetype.equals(String.valueOf(mode)))
				{
					temProperty = modeProperty;
					break;
				}
			}
			if (temProperty == null)
			{
				return;
			}
			//温度整数部分
			temProperty.temperatureInt = formatString(Integer.parseInt(ACDataEngine.sBoxStatus.temperatureInt,16),8); 
			//温度小数部分
			temProperty.temperatureDec = array2String(ConstantByte.C7_C4tempDecimal);
		}
        
	}

	public static void saveCondensation(byte condensation)
	{
		ConstantByte.C2condensation = condensation;
	}
	
	/**
	 * Only the value 1 triggers runAutoMode; storing 0 leaves speed, direction and air-clean bits
	 * as they were.
	 */
	public static void saveAutomatic(byte automatic)
	{
		ConstantByte.C1automatic = automatic;
		if (automatic == 1)
			runAutoMode();
	}
	
	private static void runAutoMode()
	{
		//自动模式，恢复风速和风向默认值
		String bytestr = formatString(0, 2);
		char[] bytes = bytestr.toCharArray();
		for (int i=0;i<bytes.length;i++)
		{
			char c = bytes[i];
			ConstantByte.D1_D0speed[i] = Byte.parseByte(String.valueOf(c));
		}
		ConstantByte.E1windVertical = (byte) 0;
		ConstantByte.E0windHorizontal = (byte) 1;
		
		//自动模式下自动开启空气清洁
		String aircleanStr = formatString(1, 2);
		char[] aircleanbytes = aircleanStr.toCharArray();
		for (int i=0;i<aircleanbytes.length;i++)
		{
			char c = aircleanbytes[i];
			ConstantByte.F2_F1airclean[i] = Byte.parseByte(String.valueOf(c));
		}
	}
	
	public static void saveProControl(byte proControl)
	{
		ConstantByte.D7proControl = proControl;
	}
	
	/**
	 * "9" stands for automatic: the automatic flag is set and the UI refreshed, and the smart-mode
	 * bits keep their last value. Any other mode first clears the automatic flag, so getMode reads
	 * the mode bits again. "4" is stored as 5, and recoveryModeData looks up the entry under "5".
	 * Example: "3" gives bits "011".
	 */
	public static void saveSmartmode(String mode)
	{
		if (!mode.equals("9"))
		{
			saveAutomatic((byte) 0);
			if (mode.equals("4"))
				mode = "5";
			String bytestr = formatString(Integer.parseInt(mode), 3);
			char[] bytes = bytestr.toCharArray();
			for (int i=0;i<bytes.length;i++)
			{
				char c = bytes[i];
				ConstantByte.D6_D4smartmode[i] = Byte.parseByte(String.valueOf(c));
			}
			
			recoveryModeData(mode);
		}
		else
		{
			saveAutomatic((byte) 1);
			refreshUI();
		}
	}
	
    /**
     * Returns without touching state or refreshing the UI when the list is empty or no entry
     * matches. The stored strings are expected in the layout written by saveTemp2Mode,
     * saveSpeed2Mode and saveWindDirection2Mode.
     */
    public static void recoveryModeData(String mode)
    {
    	int i = 0;
    	List<ModeProperty> modeProperties = ACDataEngine.sBoxStatus.modeProperties;
		ModeProperty temProperty = null;
		if (modeProperties.size() > 0)
		{
			for (ModeProperty modeProperty : modeProperties) 
			{
				if (modeProperty.modetype.equals(mode))
				{
					temProperty = modeProperty;
					break;
				}
			}
			if (temProperty == null)
			{
				return;
			}
			//温度整数部分
			ACDataEngine.sBoxStatus.temperatureInt = formatString(Integer.toHexString(Integer.parseInt(temProperty.temperatureInt,2)).toUpperCase());
			//温度小数部分
			String bytestr = temProperty.temperatureDec;
			char[] bytes = bytestr.toCharArray();
			for (i=0;i<bytes.length;i++)
			{
				char c = bytes[i];
				ConstantByte.C7_C4tempDecimal[i] = Byte.parseByte(String.valueOf(c));
			}
			//风速设置
			String speedStr = temProperty.windspeed;
			//强劲风速位
			ConstantByte.H7StrongSpeed = speedStr.substring(0, 1).equals("0")? (byte) 0 : (byte) 1;
			//C0位
			ConstantByte.C0 = speedStr.substring(1, 2).equals("0")? (byte) 0 : (byte) 1;
			//风速D1~D0
			bytes = speedStr.substring(2).toCharArray();
			for (i=0;i<bytes.length;i++)
			{
				char c = bytes[i];
				ConstantByte.D1_D0speed[i] = Byte.parseByte(String.valueOf(c));
			}
			//风向设置
			String winddirct = temProperty.winddirection;
			ConstantByte.E1windVertical = winddirct.substring(0, 1).equals("0")? (byte) 0 : (byte) 1;
			ConstantByte.E0windHorizontal = winddirct.substring(1).equals("0")? (byte) 0 : (byte) 1;
			refreshUI();
		}
    	
    }

	private static void refreshUI()
	{
		AirApplication.getInstance().refreshHomepageUI();
	}



	/**
	 * Left-pads to width 2 by turning spaces into zeros, e.g. "C" becomes " C" and then "0C".
	 * Longer values come back unchanged.
	 */
	private static String formatString(String value)
	{
		return String.format("%1$2s", value).replaceAll(" ", "0");
	}
	
	public static void savePtc(byte ptc)
	{
		ConstantByte.F6Electricity = ptc;
	}
	
	public static void saveSettimeon(byte settimeon)
	{
		ConstantByte.D3settimeon = settimeon;
	}
	
	public static void saveSettimeoff(byte settimeoff)
	{
		ConstantByte.D2settimeoff = settimeoff;
	}
	
	/**
	 * UI levels map to codes: "4" becomes "01", and "1" becomes "10" with C0 set. Any other value
	 * is encoded directly, e.g. "2" gives "10" and "3" gives "11". Because "1" and "2" share the
	 * bits "10", only C0 tells them apart. C0 is cleared first so that it is set only for level 1.
	 */
	public static void saveSpeed(String speed)
	{
		ConstantByte.C0 = 0;
		if (speed.equals("4"))
			//风速4对应码值1
			speed = "1";
		else if (speed.equals("1"))
		{
			//风速1对应码值2，并置C0位
			ConstantByte.C0 = 1;
			speed = "2";
		}
		String bytestr = formatString(Integer.parseInt(speed), 2);
		char[] bytes = bytestr.toCharArray();
		for (int i=0;i<bytes.length;i++)
		{
			char c = bytes[i];
			ConstantByte.D1_D0speed[i] = Byte.parseByte(String.valueOf(c));
		}
		saveSpeed2Mode();
	}
	

	/**
	 * 保存风速到模式中
	 */
	private static void saveSpeed2Mode() 
	{
		List<ModeProperty> modeProperties = ACDataEngine.sBoxStatus.modeProperties;
		ModeProperty temProperty = null;
		int mode = getMode();
		if (modeProperties.size() > 0)
		{
			for (ModeProperty modeProperty : modeProperties)
			{
				if (modeProperty.modetype.equals(String.valueOf(mode)))
				{
					temProperty = modeProperty;
					break;
				}
			}
			if (temProperty == null)
			{
				return;
			}
			// The byte and the string are joined as text, e.g. H7StrongSpeed 0, C0 1 and speed
			// [1,0] give "0110".
			temProperty.windspeed = ConstantByte.H7StrongSpeed + String.valueOf(ConstantByte.C0) + array2String(ConstantByte.D1_D0speed);
		}
        
	}

	public static void saveControlpower(String controlpower)
	{
		// Two bits; getPower reports 1 only when both are 0.
		String bytestr = formatString(Integer.parseInt(controlpower), 2);
		char[] bytes = bytestr.toCharArray();
		for (int i=0;i<bytes.length;i++)
		{
			char c = bytes[i];
			ConstantByte.E7_E6controlpower[i] = Byte.parseByte(String.valueOf(c));
		}
		
	}
	
	public static void saveHumidification(byte humidification)
	{
		ConstantByte.E5humidification = humidification;
	}
	
	public static void saveAirbath(String airbath)
	{
		// Three binary digits, e.g. "6" gives "110".
		String bytestr = formatString(Integer.parseInt(airbath), 3);
		//此处默认bytestr长度为3
		char[] bytes = bytestr.toCharArray();
		for (int i=0;i<bytes.length;i++)
		{
			char c = bytes[i];
			ConstantByte.E4_E2airbath[i] = Byte.parseByte(String.valueOf(c));
		}
		
	}
	
	/**
	 * Each direction setter changes one bit, then re-saves both directions into the current mode's
	 * entry.
	 */
	public static void saveWindVertical(byte windVertical)
	{
		ConstantByte.E1windVertical = windVertical;
		saveWindDirection2Mode();
	}
	public static void saveWindHorizontal(byte windHorizontal)
	{
		ConstantByte.E0windHorizontal = windHorizontal;
		saveWindDirection2Mode();
	}
	/**
	 * 保存风向到模式中
	 */
	private static void saveWindDirection2Mode() 
	{
		List<ModeProperty> modeProperties = ACDataEngine.sBoxStatus.modeProperties;
		ModeProperty temProperty = null;
		int mode = getMode();
		if (modeProperties.size() > 0)
		{
			for (ModeProperty modeProperty : modeProperties)
			{
				if (modeProperty.modetype.equals(String.valueOf(mode)))
				{
					temProperty = modeProperty;
					break;
				}
			}
			if (temProperty == null)
			{
				return;
			}
			// Stored as the vertical digit followed by the horizontal digit, e.g. "01".
			temProperty.winddirection = String.valueOf(getWindDiretion("Ver")) + getWindDiretion("Hor");
		}
        
	}
	
	public static void saveChildLock(byte ChildLock)
	{
		ConstantByte.F7ChildLock = ChildLock;
	}
	public static void saveElectricity(byte Electricity)
	{
		ConstantByte.F6Electricity = Electricity;
	}
	public static void saveTempOut(byte tempOut)
	{
		ConstantByte.F5tempOut = tempOut;
	}
	public static void saveTimeSelecte(byte TimeSelecte)
	{
		ConstantByte.F4TimeSelecte = TimeSelecte;
	}
	public static void saveSleep(byte sleep)
	{
		ConstantByte.F3sleep = sleep;
	}
	public static void saveAirclean(String airclean)
	{
		String bytestr = formatString(Integer.parseInt(airclean), 2);
		char[] bytes = bytestr.toCharArray();
		for (int i=0;i<bytes.length;i++)
		{
			char c = bytes[i];
			ConstantByte.F2_F1airclean[i] = Byte.parseByte(String.valueOf(c));
		}
		
	}
	public static void saveAeration(byte aeration)
	{
		ConstantByte.F0aeration = aeration;
	}
	public static void saveSign(byte sign)
	{
		ConstantByte.G7sign = sign;
	}
	public static void saveTempIndoor(String tempIndoor)
	{
		// Six binary digits, e.g. "25" gives "011001".
		String bytestr = formatString(Integer.parseInt(tempIndoor), 6);
		//此处默认bytestr长度为6
		char[] bytes = bytestr.toCharArray();
		for (int i=0;i<bytes.length;i++)
		{
			char c = bytes[i];
			ConstantByte.G5_G0TempIndoor[i] = Byte.parseByte(String.valueOf(c));
		}
		
	}
	/**
	 * C0 is cleared so the saved windspeed string holds the strong-speed flag with C0 at 0.
	 * getSpeed checks H7StrongSpeed before C0 in any case.
	 */
	public static void saveStrongSpeed(byte strongSpeed)
	{
		ConstantByte.H7StrongSpeed = strongSpeed;
		ConstantByte.C0 = 0;
		saveSpeed2Mode();
	}
	public static void saveView(byte view)
	{
		ConstantByte.H5View = view;
	}
	
	
	public static void saveTimeOnHour(String timeonhour)
	{
		// Integer.toBinaryString gives no leading zeros, so the missing ones are taken from
		// "00000". For example, "9" gives "1001", and one zero is added to make "01001". Hours 0
		// to 23 fit in 5 bits.
		String bytestr = Integer.toBinaryString(Integer.parseInt(timeonhour));
		if (bytestr.length()< 5)
		{
			String str = "00000";
			str = str.substring(0, 5 - bytestr.length());
			bytestr = str + bytestr;
		}
		char[] bytes = bytestr.toCharArray();
		for (int i=0;i<bytes.length;i++)
		{
			char c = bytes[i];
			ConstantByte.H4_H0timeOnHour[i] = Byte.parseByte(String.valueOf(c));
		}
		
	}
	public static void saveTimeOnminute(String timeonminute)
	{
		// Minutes are padded to 6 bits, so 0 to 59 fit, e.g. "5" gives "000101".
		String bytestr = Integer.toBinaryString(Integer.parseInt(timeonminute));
		if (bytestr.length()< 6)
		{
			String str = "000000";
			str = str.substring(0, 6 - bytestr.length());
			bytestr = str + bytestr;
		}
		char[] bytes = bytestr.toCharArray();
		for (int i=0;i<bytes.length;i++)
		{
			char c = bytes[i];
			ConstantByte.K5_K0timeonminute[i] = Byte.parseByte(String.valueOf(c));
		}
		
	}
	public static void saveTimeoffhour(String timeoffhour)
	{
		String bytestr = Integer.toBinaryString(Integer.parseInt(timeoffhour));
		if (bytestr.length()< 5)
		{
			String str = "00000";
			str = str.substring(0, 5 - bytestr.length());
			bytestr = str + bytestr;
		}
		char[] bytes = bytestr.toCharArray();
		for (int i=0;i<bytes.length;i++)
		{
			char c = bytes[i];
			ConstantByte.J4_J0timeoffhour[i] = Byte.parseByte(String.valueOf(c));
		}
		
	}
	public static void saveTimeoffminute(String timeoffminute)
	{
		String bytestr = Integer.toBinaryString(Integer.parseInt(timeoffminute));
		if (bytestr.length()< 6)
		{
			String str = "000000";
			str = str.substring(0, 6-bytestr.length());
			bytestr = str + bytestr;
		}
		char[] bytes = bytestr.toCharArray();
		for (int i=0;i<bytes.length;i++)
		{
			char c = bytes[i];
			ConstantByte.I5_I0timeoffminute[i] = Byte.parseByte(String.valueOf(c));
		}
		
	}
	
	/**
	 * The base-time hour and minute below are what getBaseData reads. Setting the base minute also
	 * sets F4TimeSelecte to 1.
	 */
	public static void saveTimehour(String timehour)
	{
		String bytestr = Integer.toBinaryString(Integer.parseInt(timehour));
		if (bytestr.length()< 5)
		{
			String str = "00000";
			str = str.substring(0, 5 - bytestr.length());
			bytestr = str + bytestr;
		}
		char[] bytes = bytestr.toCharArray();
		for (int i=0;i<bytes.length;i++)
		{
			char c = bytes[i];
			ConstantByte.M4_M0timehour[i] = Byte.parseByte(String.valueOf(c));
		}
		
	}
	
	public static void saveTimeminute(String timeminute)
	{
		String bytestr = Integer.toBinaryString(Integer.parseInt(timeminute));
		if (bytestr.length()< 6)
		{
			String str = "000000";
			str = str.substring(0, 6 - bytestr.length());
			bytestr = str + bytestr;
		}
		char[] bytes = bytestr.toCharArray();
		for (int i=0;i<bytes.length;i++)
		{
			char c = bytes[i];
			ConstantByte.L5_L0timeminute[i] = Byte.parseByte(String.valueOf(c));
		}
		ConstantByte.F4TimeSelecte=1;
	}
	
	/**
	 * "on" sets only its flag. Enabling "off" also restarts the off time from the current clock
	 * hour and minute. After either branch, F4TimeSelecte is 1 when either timer flag is nonzero,
	 * and 0 when both are 0. Other type values change no timer flag but still recompute
	 * F4TimeSelecte.
	 */
	public static void saveTimeOnStatus(String type,int onoff)
	{
		if (type.equals("on"))
			ConstantByte.D3settimeon = (byte) onoff;
		else if(type.equals("off"))
		{
			ConstantByte.D2settimeoff = (byte) onoff;
			if (ConstantByte.D2settimeoff == 1)
			{
				//重新定时，将时间恢复到当前时间
				Date date = new Date();
				saveTimeoffhour(String.valueOf(date.getHours()));
				saveTimeoffminute(String.valueOf(date.getMinutes()));
			}
		}
		if (ConstantByte.D3settimeon == 0 && ConstantByte.D2settimeoff == 0)
			ConstantByte.F4TimeSelecte = 0;
		else
			ConstantByte.F4TimeSelecte = 1;
	}
	
	/**
	 * 将int补齐为二进制位数
	 * @param num-待改变数值
	 * @param formartNo-改变后长度
	 * @return
	 */
	private static String formatString(int num,int formartNo)
	{
		// Pads the binary form to at least formartNo digits, e.g. (5, 4) gives "101", then " 101",
		// then "0101". A longer binary string is not cut.
		return String.format("%1$" + formartNo + "s", Integer.toBinaryString(num)).replaceAll(" ", "0");
	}
	
	
	public static int getPower()
	{
		int power = 0;
		String bits = array2String(ConstantByte.E7_E6controlpower);
		// Only "00" counts as power 1. Every other pattern gives 0.
		if (bits.equals("11") || bits.equals("01") || bits.equals("10"))
			power = 0;
		else if (bits.equals("00"))
			power = 1;
		return power;
	}
	
	public static int getWindDiretion(String type)
	{
		// Any type other than "Ver" or "Hor" yields 0.
		int direction = 0;
		
		if (type.equals("Ver"))
			direction = ConstantByte.E1windVertical;
		else if (type.equals("Hor"))
			direction = ConstantByte.E0windHorizontal;
		return direction;
	}
	public static int getSleep()
	{
		return ConstantByte.F3sleep;
	}
	
	public static int getAirClean()
	{
		int air = 0;
		// "11" matches no branch and reads as 0.
		String bits = array2String(ConstantByte.F2_F1airclean);
		if (bits.equals("00"))
			air = 0;
		else if (bits.equals("01"))
			air = 1;
		else if (bits.equals("10"))
			air = 2;
		return air;
	}
	
	public static int getElectricity()
	{
		return ConstantByte.F6Electricity;
	}
	
	public static int getSpeed()
	{
		// The strong-speed flag takes precedence, then C0, then the speed bits. This inverts
		// saveSpeed: C0 gives level 1, "01" gives 4, "10" gives 2, and "11" gives 3.
		int speed = 1;
		if (ConstantByte.H7StrongSpeed == 1)
			speed = 5;
		else if (ConstantByte.C0 == 1)
			speed = 1;
		else
		{
			String bits = array2String(ConstantByte.D1_D0speed);
			if (bits.equals("00"))
				speed = 0;
			else if (bits.equals("01"))
				speed  = 4;
			else if (bits.equals("10"))
				speed  = 2;
			else if (bits.equals("11"))
				speed  = 3;
		}
		return speed;
		
	}
	
	public static int getAutoMode()
	{
		// Any value other than 1 is reported as 0.
		int auto = ConstantByte.C1automatic;
		if (auto != 1)
			auto = 0;
		return auto;
	}
	
	public static int getMode()
	{
		int mode = 0;
		// Automatic mode always reports 0, as do the unmatched patterns "000", "110" and "111".
		// This value, as a string, is the modetype key the save helpers look up.
		if (ConstantByte.C1automatic != 1)
		{
			String bits = array2String(ConstantByte.D6_D4smartmode);
			if (bits.equals("001"))
				mode = 1;
			else if (bits.equals("010"))
				mode = 2;
			else if (bits.equals("011"))
				mode = 3;
			else if (bits.equals("100"))
				mode = 4;
			else if (bits.equals("101"))
				mode = 5;
		}
		return mode;
	}
	
	public static float getTemp()
	{
		// The hex integer part is offset so that 0x6C maps to 16 degrees, and the 4 decimal bits
		// add tenths. For example, "70" is 112, giving 112 - 108 + 16 = 20, and bits "0101" add
		// 0.5, for 20.5.
		int baseTemp = Integer.parseInt("6C", 16);
		int tempInt = Integer.parseInt(ACDataEngine.sBoxStatus.temperatureInt,16);
		tempInt = tempInt - baseTemp + 16;
		int tempDec = Integer.parseInt(array2String(ConstantByte.C7_C4tempDecimal),2);
		float temperature;
		temperature = (float) (tempInt + 0.1 * tempDec);
		return temperature;
	}
	
	public static int getTimeOnStatus(String type)
	{
		int status = 0;
		if (type.equals("on"))
			status = ConstantByte.D3settimeon;
		else if(type.equals("off"))
			status = ConstantByte.D2settimeoff;
		return status;
	}
	
	public static int getTimesOnSetMinute(String type)
	{
		int minute = 0;
		Date baseDate = getBaseData();
		
		// A target earlier than the base time is moved forward 24 hours, so it counts as the next
		// day. Example: base 22:30 and on-time 06:15 become 30:15, which gives 465 minutes. An
		// equal time gives 0, and an unknown type returns 0.
		if (type.equals("on"))
		{
			Date timeOnDate = getTimeOnData();
			if (timeOnDate.before(baseDate))
			{
				timeOnDate.setHours(timeOnDate.getHours() + 24);
			}
			minute = (int) ((timeOnDate.getTime() - baseDate.getTime()) / (60 * 1000));
		}
		else if(type.equals("off"))
		{
			Date timeOffDate = getTimeOffData();
			if (timeOffDate.before(baseDate))
			{
				timeOffDate.setHours(timeOffDate.getHours() + 24);
			}
			minute = (int) ((timeOffDate.getTime() - baseDate.getTime()) / (60 * 1000));
		}
		return minute;
	}
	
	private static Date getBaseData()
	{
		// Starts from the current date and replaces only the hour and minute with the stored base
		// bits, using Date's deprecated local-time setters. Seconds and milliseconds keep the
		// moment of creation. The same holds for the on and off dates, and the difference is
		// truncated to whole minutes.
		Date date = new Date();
		date.setHours(Integer.parseInt(array2String(ConstantByte.M4_M0timehour),2));
		date.setMinutes(Integer.parseInt(array2String(ConstantByte.L5_L0timeminute),2));
		return date;
	}
	
	private static Date getTimeOnData()
	{
		Date date = new Date();
		date.setHours(Integer.parseInt(array2String(ConstantByte.H4_H0timeOnHour),2));
		date.setMinutes(Integer.parseInt(array2String(ConstantByte.K5_K0timeonminute),2));
		return date;
	}
	
	private static Date getTimeOffData()
	{
		Date date = new Date();
		date.setHours(Integer.parseInt(array2String(ConstantByte.J4_J0timeoffhour),2));
		date.setMinutes(Integer.parseInt(array2String(ConstantByte.I5_I0timeoffminute),2));
		return date;
	}
	
	private static String array2String(byte[] array)
	{
		// Appends each element's decimal value, e.g. [0,1,1] gives "011". An empty array gives "".
		String string = "";
		for (byte num : array)
			string += num;
		return string;
	}
	

}
