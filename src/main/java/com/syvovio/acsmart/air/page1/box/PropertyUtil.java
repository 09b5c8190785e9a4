/*
 * Persists and restores a control box's status per serial number. The status object is stored as
 * JSON in a private SharedPreferences file named after the serial, and reading it back replaces
 * the shared ACDataEngine.sBoxStatus. recoveryStatusFromFile then unpacks that object's
 * hexadecimal fields, one byte each, into the single bits and bit arrays of ConstantByte, most
 * significant bit first. The load has to happen before any per-byte recovery method, because each
 * of them reads the fields of ACDataEngine.sBoxStatus. initData resets the status to factory
 * defaults through SmartBoxUtil and writes the result back for the given serial.
 */
package com.syvovio.acsmart.air.page1.box;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.box.json.SBoxStatus;
import com.syvovio.acsmart.air.util.UtilLog;
import com.google.gson.Gson;

public class PropertyUtil {
	/**
	 * 保存json数据至文件
	 * @param jsonStr
	 * @param sn
	 */
	public static void save2File(String jsonStr, String sn) {
		
		// Each serial gets its own preferences file, sn + "_property", with the whole JSON under
		// the single key "property", so saving again overwrites the previous status.
		SharedPreferences sharedPreferences = AirApplication.getInstance().getApplicationContext()
				.getSharedPreferences(sn + "_property", Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread, so a read made right after this call
		// sees the new value.
		sharedPreferences.edit().putString("property", jsonStr).commit();
		UtilLog.d("wifi", "save ==" + jsonStr + "  " + sn);
	}
	
	public static String getPropertyFromFile(String sn) {
		SharedPreferences sharedPreferences = AirApplication.getInstance()
				.getApplicationContext().getSharedPreferences(sn + "_property",
						Context.MODE_PRIVATE);

		String str = sharedPreferences.getString("property", "");
		UtilLog.d("wifi", "get==" + str + "  " + sn);
		// An empty value, as when nothing was saved yet, or a value without the temperatureInt key
		// is returned as the literal "err" instead of the stored text.
		if(TextUtils.isEmpty(str) || !str.contains("temperatureInt")) {
			str = "err";
		}
		return str;
	}

	public static SBoxStatus getCurrentProperty(String sn) {
		Gson gson = new Gson();
		// The parsed object replaces the shared ACDataEngine.sBoxStatus, and that same reference
		// is returned, so callers and the recovery methods work on one instance.
		ACDataEngine.sBoxStatus = gson.fromJson(getPropertyFromFile(sn), SBoxStatus.class);

		return ACDataEngine.sBoxStatus;
	}

	public static void saveCurrentProperty(SBoxStatus sBoxStatus, String sn) {
		Gson gson = new Gson();
		String json = gson.toJson(sBoxStatus);
		save2File(json, sn);
	}
	
	/**从本地文件中读取，存到字节变量中一次性恢复状态*/
	public static void recoveryStatusFromFile(String sn) {
		// Must run first: it loads ACDataEngine.sBoxStatus, which every recovery call below reads.
		getCurrentProperty(sn);

		// Each call parses one field with Integer.parseInt(..., 16), so a null or non-hex field
		// throws NumberFormatException and the bytes after it are not restored.
		recoveryCbyte();
		recoveryDbyte();
		recoveryEbyte();
		recoveryFbyte();
		recoveryGbyte();
		recoveryHbyte();
		recoveryIbyte();
		recoveryJbyte();
		recoveryKbyte();
		recoveryLbyte();
		recoveryMbyte();
	}
	
	private static void refreshUI() {
		AirApplication.getInstance().refreshHomepageUI();
	}
	
	/**
	 * Example: temperatureDecimal "5A" is 90, which gives "01011010". Indexes 0 to 3 (C7 to C4) go
	 * to C7_C4tempDecimal, index 4 to C3, 5 to C2, 6 to C1 and 7 to C0.
	 */
	private static void recoveryCbyte() {
		String C8_C0 = formatString(Integer.parseInt(ACDataEngine.sBoxStatus.temperatureDecimal, 16), 8);
		char[] bits = C8_C0.toCharArray();
		// Index 0 of the padded string is the most significant bit, so each array is filled from
		// its highest-numbered bit down.
		for(int i=0; i<bits.length; i++) {
			char c = bits[i];
			byte bit = char2byte(c);
			if(i<4) {
				ConstantByte.C7_C4tempDecimal[i] = bit;
			}else if(i == 4) { ConstantByte.C3 = bit;
			}else if(i == 5) {
				ConstantByte.C2condensation = bit;
			}else if(i == 6) {
				ConstantByte.C1automatic = bit;
			}else if(i == 7) { ConstantByte.C0 = bit;
			}
		}
	}
	private static void recoveryDbyte() {
		// Example: "A5" is 165, or "10100101", which gives D7proControl 1, D6_D4smartmode {0,1,0},
		// D3settimeon 0, D2settimeoff 1 and D1_D0speed {0,1}.
		String D8_D0 = formatString(Integer.parseInt(ACDataEngine.sBoxStatus.modeAndSpeedAndSettime, 16), 8);
		char[] bits = D8_D0.toCharArray();
		for(int i=0; i<bits.length; i++) {
			char c = bits[i];
			byte bit = char2byte(c);
			if(i==0) {
				ConstantByte.D7proControl = bit;
			}else if(i<4) {
				ConstantByte.D6_D4smartmode[i-1] = bit;
			}else if(i==4) {
				ConstantByte.D3settimeon = bit;
			}else if(i==5) {
				ConstantByte.D2settimeoff = bit;
			}else if(i==6||i==7) {
				ConstantByte.D1_D0speed[i-6] = bit;
			}
		}
	}
	private static void recoveryEbyte() {
		// Bits 7 and 6 fill E7_E6controlpower[0] and [1]. Bit 5 is humidification, and bits 4 to 2
		// fill E4_E2airbath[0..2] through i-3. The last two bits are the vertical and horizontal
		// wind.
		String E8_E0 = formatString(Integer.parseInt(ACDataEngine.sBoxStatus.powerAndWindDirection, 16), 8);
		char[] bits = E8_E0.toCharArray();
		for(int i=0; i<bits.length; i++) {
			char c = bits[i];
			byte bit = char2byte(c);
			if(i<2) {
				ConstantByte.E7_E6controlpower[i] = bit;
			}else if(i==2) {
				ConstantByte.E5humidification = bit;
			}else if(i<6) {
				ConstantByte.E4_E2airbath[i-3] = bit;
			}else if(i == 6) {
				ConstantByte.E1windVertical = bit;
			}else if(i == 7) {
				ConstantByte.E0windHorizontal = bit;
			}
		}
	}
	private static void recoveryFbyte() {
		String F8_F0 = formatString(Integer.parseInt(ACDataEngine.sBoxStatus.WarmAndOutTempAndsleepAndAirclean, 16), 8);
		char[] bits = F8_F0.toCharArray();
		for(int i=0; i<bits.length; i++) {
			char c = bits[i];
			byte bit = char2byte(c);
			if(i==0) {
				ConstantByte.F7ChildLock = bit;
			}else if(i==1) {
				ConstantByte.F6Electricity = bit;
			}else if(i==2) {
				ConstantByte.F5tempOut = bit;
			}else if(i==3) {
				ConstantByte.F4TimeSelecte = bit;
			}else if (i==4) {
				ConstantByte.F3sleep = bit;
			}else if(i==5 || i==6) {
				// Bits 2 and 1 land in F2_F1airclean[0] and [1] through i-5.
				ConstantByte.F2_F1airclean[i-5] = bit;
			}else if(i==7) {
				ConstantByte.F0aeration = bit;
			}
		}
	}
	private static void recoveryGbyte() {
		// Example: "1A" is 26, or "00011010", which gives sign 0, G6 0 and G5_G0TempIndoor
		// {0,1,1,0,1,0}.
		String G8_G0 = formatString(Integer.parseInt(ACDataEngine.sBoxStatus.indoorTempAndSgin, 16), 8);
		char[] bits = G8_G0.toCharArray();
		for(int i=0; i<bits.length; i++) {
			char c = bits[i];
			byte bit = char2byte(c);
			if(i==0) {
				ConstantByte.G7sign = bit;
			}else if(i==1) {
				ConstantByte.G6 = bit;
			}else if(i>1) {
				ConstantByte.G5_G0TempIndoor[i-2] = bit;
			}
		}
	}
	private static void recoveryHbyte() {
		// Bits 4 to 0 fill the five-element H4_H0timeOnHour through i-3. For example, "0C" is
		// "00001100", which gives H7, H6 and H5 all 0 and the array {0,1,1,0,0}.
		String H8_H0 = formatString(Integer.parseInt(ACDataEngine.sBoxStatus.windStrongAndSettimehour, 16), 8);
		char[] bits = H8_H0.toCharArray();
		for(int i=0; i<bits.length; i++) {
			char c = bits[i];
			byte bit = char2byte(c);
			if(i==0) {
				ConstantByte.H7StrongSpeed = bit;
			}else if(i==1) {
				ConstantByte.H6 = bit;
			}else if(i==2) {
				ConstantByte.H5View = bit;
			}else if(i>2) {
				ConstantByte.H4_H0timeOnHour[i-3] = bit;
			}
		}
	}
	private static void recoveryIbyte() {
		// Same split as the G byte: two single bits, then six bits into the array. K and L below
		// follow this layout, while J and M follow the H layout of three single bits and a
		// five-bit array.
		String I8_I0 = formatString(Integer.parseInt(ACDataEngine.sBoxStatus.settimeOffMinute, 16), 8);
		char[] bits = I8_I0.toCharArray();
		for(int i=0; i<bits.length; i++) {
			char c = bits[i];
			byte bit = char2byte(c);
			if(i==0) {
				ConstantByte.I7 = bit;
			}else if(i==1) {
				ConstantByte.I6 = bit;
			}else if(i>1) {
				ConstantByte.I5_I0timeoffminute[i-2] = bit;
			}
		}
	}
	private static void recoveryJbyte() {
		String J8_J0 = formatString(Integer.parseInt(ACDataEngine.sBoxStatus.settimeOffHour, 16), 8);
		char[] bits = J8_J0.toCharArray();
		for(int i=0; i<bits.length; i++) {
			char c = bits[i];
			byte bit = char2byte(c);
			if(i==0) {
				ConstantByte.J7 = bit;
			}else if(i==1) {
				ConstantByte.J6 = bit;
			}else if(i==2) {
				ConstantByte.J5 = bit;
			}else if(i>2) {
				ConstantByte.J4_J0timeoffhour[i-3] = bit;
			}
		}
	}
	private static void recoveryKbyte() {
		String K8_K0 = formatString(Integer.parseInt(ACDataEngine.sBoxStatus.settimeOnMinute, 16), 8);
		char[] bits = K8_K0.toCharArray();
		for(int i=0; i<bits.length; i++) {
			char c = bits[i];
			byte bit = char2byte(c);
			if(i==0) {
				ConstantByte.K7 = bit;
			}else if(i==1) {
				ConstantByte.K6 = bit;
			}else if(i>1) {
				ConstantByte.K5_K0timeonminute[i-2] = bit;
			}
		}
	}
	private static void recoveryLbyte() {
		String L8_L0 = formatString(Integer.parseInt(ACDataEngine.sBoxStatus.timeMinute, 16), 8);
		char[] bits = L8_L0.toCharArray();
		for(int i=0; i<bits.length; i++) {
			char c = bits[i];
			byte bit = char2byte(c);
			if(i==0) {
				ConstantByte.L7 = bit;
			}else if(i==1) {
				ConstantByte.L6 = bit;
			}else if(i>1) {
				ConstantByte.L5_L0timeminute[i-2] = bit;
			}
		}
	}
	private static void recoveryMbyte() {
		String M8_M0 = formatString(Integer.parseInt(ACDataEngine.sBoxStatus.timeHour, 16), 8);
		char[] bits = M8_M0.toCharArray();
		for(int i=0; i<bits.length; i++) {
			char c = bits[i];
			byte bit = char2byte(c);
			if(i==0) {
				ConstantByte.M7 = bit;
			}else if(i==1) {
				ConstantByte.M6 = bit;
			}else if(i==2) {
				ConstantByte.M5 = bit;
			}else if(i>2) {
				ConstantByte.M4_M0timehour[i-3] = bit;
			}
		}
	}
	private static String formatString(int num, int formartNo) {
		// Left-pads the binary form with zeros to the given minimum width. For example, 5 with
		// width 8 becomes "     101" and then "00000101". A longer value is not truncated.
		return String.format("%1$" + formartNo + "s", Integer.toBinaryString(num)).replaceAll(" ", "0");
	}
	private static byte char2byte(char c) {
		// Turns a '0' or '1' character into the byte 0 or 1.
		return Byte.parseByte(String.valueOf(c));
	}

	public static void initData(String sn) {
		// The reset mutates ACDataEngine.sBoxStatus, so it has to come before the save, which
		// writes that object for this serial.
		SmartBoxUtil.initData();
		saveCurrentProperty(ACDataEngine.sBoxStatus, sn);
	}
}
