/*
 * Stateless string helpers: a mobile-number pattern check, red or yellow HTML colouring for
 * TextView text, a random 8-digit number with distinct digits, and two classifiers for SoC version
 * strings. The classifiers match substrings and read the two digits at indices 4–5.
 */
package com.syvovio.acsmart.air.util;

import android.text.Html;
import android.text.TextUtils;

import com.syvovio.acsmart.air.page1.pbqc.IConstants;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilTools implements IConstants{
    /**
     * 验证手机号码
     * 
     * @param mobiles
     * @return
     */
    public static boolean isMobileNo(String mobiles) {
        // Needs exactly 11 digits starting 13, 14, 17, 18, or 15 followed by any digit except 4;
        // for example "13812345678" matches and "15412345678" does not. A null argument makes
        // matcher throw.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    /**
     * 当传入一个字符串后，TextView全变成红色
     * 
     * @param content
     * @return
     */
    public static CharSequence getRedLableTextView(CharSequence content) {
        // The content is inserted without escaping, so any markup in it is parsed by Html.fromHtml
        // as well; a null argument becomes the text "null".
        String text = "<font color='red'>" + content + "</font>";
        return Html.fromHtml("" + text);
    }

    /**
     * 当传入一个字符串后，TextView全变成黄色
     * 
     * @param message
     * @return
     */
    public static CharSequence getYellowleTextView(CharSequence message) {
        String text = "<font color='yellow'>" + message + "</font>";
        return Html.fromHtml("" + text);
    }
    /**
     * 生产8位不重复随机数
     * @return
     */
    public static int randomNum(){
        int[] array = new int[10];
        array[0] = 0;
        array[1] = 1;
        array[2] = 2;
        array[3] = 3;
        array[4] = 4;
        array[5] = 5;
        array[6] = 6;
        array[7] = 7;
        array[8] = 8;
        array[9] = 9;
        Random rand = new Random();
        int temp = 0;
        // Fisher–Yates shuffle: each pass swaps a random element from the first i slots into slot
        // i-1, giving every ordering of the ten digits equal chance.
        for(int i=array.length;i>1;i--){
            int index = rand.nextInt(i);
            temp = array[index];
            array[index] = array[i-1];
            array[i-1] = temp; 
        }
        // 首位不能是0, 否则不足8位: 与第9位(不用的)交换
        if (array[0] == 0) {
            // The digits are distinct, so array[8] is nonzero here; for example, a shuffle of
            // 0,3,7,1,9,2,5,8,4,6 becomes 4,3,7,1,9,2,5,8 and yields 43719258.
            array[0] = array[8];
            array[8] = 0;
        }
        int result = 0;
        for(int i=0;i<8;i++){
            // The result always has eight digits, between 10234567 and 98765432, which fits in an
            // int.
            result = result * 10 + array[i];
        }
        return result;
    }
    public static boolean isWallAc(String acSocVersion){
        boolean ret = false;
        try {
            // A null or empty version counts as wall-mounted.
            if(TextUtils.isEmpty(acSocVersion)){
                return true;
            }
            String num = acSocVersion.substring(4, 6);
            String acType = acSocVersion.substring(6, 7);
            UtilLog.d("liujin", "isWallAc " + acType);
            // Only type letter "G" with a number of 50 or less gives true; any other letter, a
            // larger number, unparsable digits or a string too short for the substrings gives
            // false.
            if(acType.equalsIgnoreCase("G")){
                try {
                    if  (Integer.parseInt(num)<=50){
                        ret= true;
                    }
                    
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }else if(acType.equalsIgnoreCase("L")){
                try {
                    if  (Integer.parseInt(num)>=50){
                        ret= false;
                    }
                    
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return ret;
    }
    public static int getDeviceType(String acSocVersion){
        // Default 4 is returned for an empty version, for unparsable digits in the Q1V, PB, Q1B
        // and Q1L branches, and when the string is too short for the substrings.
        int ret = 4;
        UtilLog.d("acSocVersion =  " + acSocVersion);
        try {
            if(TextUtils.isEmpty(acSocVersion)){
                return 4;
            }
            // Tests run in this order and the first contained marker wins, so a string containing
            // both "Q1D" and "QC" gives 3. A string containing none of the markers gives 3.
            if(acSocVersion.contains("KC1")){
                return 6;
            }else if(acSocVersion.contains("Q1D")){
                return 3;
            }else if(acSocVersion.contains("QC")){
                return 5;
            }else if(acSocVersion.contains("Q1V")){
                String num = acSocVersion.substring(4, 6);
                String acType = acSocVersion.substring(6, 7);
                UtilLog.d("liujin", "isWallAc " + acType);
               
                try {
                    // Only the two digits decide; the letter at index 6 is just logged. Example:
                    // "Q1V-30X" reads "30", so the result is 2, while "Q1V-75X" gives 1.
                    if  (Integer.parseInt(num)<50){
                        ret= 2;
                    }else{
                        ret= 1;
                    }
                    
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }else if(acSocVersion.contains("PB")){
                String num = acSocVersion.substring(4, 6);
                String acType = acSocVersion.substring(6, 7);
                UtilLog.d("liujin", "isWallAc " + acType);
               
                try {
                    // The PB, Q1B and Q1L branches share the same split: below 50 gives 5,
                    // otherwise 4.
                    if  (Integer.parseInt(num)< 50){
                        ret= 5;
                    }else{
                        ret= 4;
                    }
                    
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }else if(acSocVersion.contains("Q1B")){
                String num = acSocVersion.substring(4, 6);
                String acType = acSocVersion.substring(6, 7);
                UtilLog.d("liujin", "isWallAc " + acType);
               
                try {
                    if  (Integer.parseInt(num)< 50){
                        ret= 5;
                    }else{
                        ret= 4;
                    }
                    
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }else if(acSocVersion.contains("Q1L")){
                String num = acSocVersion.substring(4, 6);
                String acType = acSocVersion.substring(6, 7);
                UtilLog.d("liujin", "isWallAc " + acType);
               
                try {
                    if  (Integer.parseInt(num)<50){
                        ret= 5;
                    }else{
                        ret= 4;
                    }
                    
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }else{
                ret= 3;
            }
            
           
        } catch (Exception e) {
           e.printStackTrace();
        }
        return ret;
    }
}
