/*
 * Holds status bits for eleven bytes, C through M, in static fields. Each `getXbyteString` method
 * concatenates its byte's eight bits from highest to lowest into a binary string. It parses that
 * string base 2, formats the result as two uppercase hex digits, stores them in a matching field
 * of `ACDataEngine.sBoxStatus` and returns them. `updateData` recomputes all eleven in order, C
 * through M. Callers set the bit fields first, then call `updateData` or a single getter to
 * refresh `sBoxStatus`.
 */
package com.syvovio.acsmart.air.page1.box;

import com.syvovio.acsmart.air.entire.ACDataEngine;

public class ConstantByte {
    //byte C
    public static byte C3 = 0;
    public static byte C2condensation = 0;
    public static byte C1automatic = 0;
    public static byte C0 = 0;
    public static byte[] C7_C4tempDecimal = new byte[4];

    //byte D
    public static byte D7proControl = 0;
    public static byte[] D6_D4smartmode = new byte[3];
    public static byte D3settimeon = 0;
    public static byte D2settimeoff = 0;
    public static byte[] D1_D0speed = new byte[2];

    //byte E
    public static byte[] E7_E6controlpower = new byte[2];
    public static byte E5humidification = 0;
    public static byte[] E4_E2airbath = new byte[3];
    public static byte E1windVertical = 0;
    public static byte E0windHorizontal = 0;

    //byte F
    public static byte F7ChildLock = 0;
    public static byte F6Electricity = 0;
    public static byte F5tempOut = 0;
    public static byte F4TimeSelecte = 0;
    public static byte F3sleep = 0;
    public static byte[] F2_F1airclean = new byte[2];
    public static byte F0aeration = 0;

    //byte G
    public static byte G7sign = 0;
    public static byte G6 = 0;
    public static byte[] G5_G0TempIndoor = new byte[6];

    //byte H
    public static byte H7StrongSpeed = 0;
    public static byte H6 = 0;
    public static byte H5View = 0;
    public static byte[] H4_H0timeOnHour = new byte[5];

    //byte I
    public static byte I7 = 0;
    public static byte I6 = 0;
    public static byte[] I5_I0timeoffminute = new byte[6];

    //byte J
    public static byte J7 = 0;
    public static byte J6 = 0;
    public static byte J5 = 0;
    public static byte[] J4_J0timeoffhour = new byte[5];

    //byte K
    public static byte K7 = 0;
    public static byte K6 = 0;
    public static byte[] K5_K0timeonminute = new byte[6];

    //byte L
    public static byte L7 = 0;
    public static byte L6 = 0;
    public static byte[] L5_L0timeminute = new byte[6];

    //byte M
    public static byte M7 = 0;
    public static byte M6 = 0;
    public static byte M5 = 0;
    public static byte[] M4_M0timehour = new byte[5];

    /**
     * Example: `C7_C4tempDecimal` {0,1,0,1} with `C3`=0, `C2condensation`=0, `C1automatic`=1 and
     * `C0`=0 gives "01010010". That is 82, which becomes hex "52".
     */
    public static String getCbyteString() {
        String temString = "";
        temString = getArraByteString(C7_C4tempDecimal)+ C3 + C2condensation + C1automatic + C0;
        // `Integer.parseInt` with radix 2 throws `NumberFormatException` if any field holds a
        // value other than 0 or 1, since a digit such as 2 or a minus sign is not binary.
        ACDataEngine.sBoxStatus.temperatureDecimal = formatString(Integer.toHexString(Integer.parseInt(temString, 2)).toUpperCase());
        return ACDataEngine.sBoxStatus.temperatureDecimal;
    }

    public static String getDbyteString() {
        String temString = "";
        // The first operand is a byte, but the next one is a String, so `+` concatenates from
        // there instead of adding numbers.
        temString = D7proControl + getArraByteString(D6_D4smartmode) + D3settimeon + D2settimeoff + getArraByteString(D1_D0speed);
        ACDataEngine.sBoxStatus.modeAndSpeedAndSettime = formatString(Integer.toHexString(Integer.parseInt(temString, 2)).toUpperCase());
        return ACDataEngine.sBoxStatus.modeAndSpeedAndSettime;
    }

    public static String getEbyteString() {
        String temString = "";
        temString = getArraByteString(E7_E6controlpower) + E5humidification + getArraByteString(E4_E2airbath) + E1windVertical + E0windHorizontal;
        ACDataEngine.sBoxStatus.powerAndWindDirection = formatString(Integer.toHexString(Integer.parseInt(temString, 2)).toUpperCase());
        return ACDataEngine.sBoxStatus.powerAndWindDirection;
    }

    public static String getFbyteString() {
        String temString = "";
        // The leading "" makes every `+` a concatenation. Without it, `F7ChildLock +
        // F6Electricity` would add as ints: 1 + 1 would give 2, not "11".
        temString = "" + F7ChildLock + F6Electricity + F5tempOut + F4TimeSelecte + F3sleep + getArraByteString(F2_F1airclean) + F0aeration;
        ACDataEngine.sBoxStatus.WarmAndOutTempAndsleepAndAirclean = formatString(Integer.toHexString(Integer.parseInt(temString, 2)).toUpperCase());
        return ACDataEngine.sBoxStatus.WarmAndOutTempAndsleepAndAirclean;
    }

    public static String getGbyteString() {
        String temString = "";
        temString = "" + G7sign + G6 + getArraByteString(G5_G0TempIndoor);
        ACDataEngine.sBoxStatus.indoorTempAndSgin = formatString(Integer.toHexString(Integer.parseInt(temString, 2)).toUpperCase());
        return ACDataEngine.sBoxStatus.indoorTempAndSgin;
    }

    public static String getHbyteString() {
        String temString = "";
        temString = "" + H7StrongSpeed + H6 + H5View + getArraByteString(H4_H0timeOnHour);
        ACDataEngine.sBoxStatus.windStrongAndSettimehour = formatString(Integer.toHexString(Integer.parseInt(temString, 2)).toUpperCase());
        return ACDataEngine.sBoxStatus.windStrongAndSettimehour;
    }

    public static String getIbyteString() {
        String temString = "";
        temString= "" + I7 + I6 + getArraByteString(I5_I0timeoffminute);
        ACDataEngine.sBoxStatus.settimeOffMinute = formatString(Integer.toHexString(Integer.parseInt(temString, 2)).toUpperCase());
        return ACDataEngine.sBoxStatus.settimeOffMinute;
    }

    public static String getJbyteString() {
        String temString = "";
        temString = "" + J7 + J6 + J5 + getArraByteString(J4_J0timeoffhour);
        ACDataEngine.sBoxStatus.settimeOffHour = formatString(Integer.toHexString(Integer.parseInt(temString, 2)).toUpperCase());
        return ACDataEngine.sBoxStatus.settimeOffHour;
    }

    public static String getKbyteString() {
        String temString = "";
        temString= "" + K7 + K6 + getArraByteString(K5_K0timeonminute);
        ACDataEngine.sBoxStatus.settimeOnMinute = formatString(Integer.toHexString(Integer.parseInt(temString, 2)).toUpperCase());
        return ACDataEngine.sBoxStatus.settimeOnMinute;
    }

    public static String getLbyteString() {
        String temString = "";
        temString= "" + L7 + L6 + getArraByteString(L5_L0timeminute);
        ACDataEngine.sBoxStatus.timeMinute = formatString(Integer.toHexString(Integer.parseInt(temString, 2)).toUpperCase());
        return ACDataEngine.sBoxStatus.timeMinute;
    }

    public static String getMbyteString() {
        String temString = "";
        temString = "" + M7 + M6 + M5 + getArraByteString(M4_M0timehour);
        ACDataEngine.sBoxStatus.timeHour = formatString(Integer.toHexString(Integer.parseInt(temString, 2)).toUpperCase());
        return ACDataEngine.sBoxStatus.timeHour;
    }

    /**
     * Appends each element's decimal text. With 0 or 1 in each element, an n-element array yields
     * n binary digits in index order.
     */
    private static String getArraByteString(byte[] array) {
        String temString = "";
        for (byte bit : array) {
            temString += bit;
        }
        return temString;
    }

    /**
     * Refreshes every hex field of `sBoxStatus` from the current bits. The getters are
     * independent, so the order only decides which field is written first.
     */
    public static void updateData(){
        getCbyteString();
        getDbyteString();
        getEbyteString();
        getFbyteString();
        getGbyteString();
        getHbyteString();
        getIbyteString();
        getJbyteString();
        getKbyteString();
        getLbyteString();
        getMbyteString();
    }

    /**
     * Left-pads to width 2 with spaces, then turns spaces into zeros. For example, "5" becomes "
     * 5", then "05", while "A3" is unchanged.
     */
    private static String formatString(String s){
        return String.format("%1$2s", s).replaceAll(" ", "0");
    }
}
