/*
 * Builds a control box's state in the shared ACDataEngine.sBoxStatus and ConstantByte fields,
 * mostly by passing each setting to OperConstanByte, and then sends it out. The String-returning
 * setters all return null; their only effect is the stored state. After the state is set,
 * setControlLocal or setXMPP takes the infrared order string from sBoxStatus, sends it through the
 * local device or an XMPP chat, and saves the status as JSON through PropertyUtil. setXMPP also
 * uploads a summary from a background thread. initData restores factory defaults in a fixed order.
 */
package com.syvovio.acsmart.air.page1.box;

import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.box.json.UploadClient;
import com.syvovio.acsmart.air.page1.box.json.UploadOrderToAli;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.aiip.stack.AiipDdfTimeT;
import com.syvovio.ippmodel.IppAirConditionner;
import com.google.gson.Gson;

import java.util.Date;

public class SmartBoxUtil {
    public static void initData() {
        //初始化数据：恢复出厂设置
        recovery2default();
        // The default temperature 24 and smart mode 2 are applied after the defaults block.
        // sBoxStatus.initData() is called only after every value above is in place.
        setTemp(STAND_TEMPERATURE);
        setSmartmode(smartMode);

        ACDataEngine.sBoxStatus.initData();
    }

    private static void recovery2default() {
        // 底层恢复出厂设置
        ACDataEngine.sBoxStatus.clearModeProperties();
        setTestCode(defaultTestcode);
        setPower(defaultControlpower);
        setWindDirection(defaultWindVertical, "Ver");// 上下
        setWindDirection(defaultWindHorizontal, "Hor");// 左右
        setSpeed(defaultFanspeed);
        setSleep(defaultSleepmode);
        setAirClean(defaultAirclean);
        setWarmHot(defaultElectricity);
        // 定时的恢复出厂
        saveTimeOnStatus("on", 0);
        saveTimeOnStatus("off", 0);
    }

    private static final int defaultTestcode = 0;
    private static final int defaultControlpower = 0;
    private static final int defaultWindVertical = 0;
    private static final int defaultWindHorizontal = 0;
    private static final int defaultFanspeed = 0;
    private static final int defaultSleepmode = 0;
    private static final String defaultAirclean = "0";
    private static final int defaultElectricity = 0;

    /**
     * 生产测试
     *
     * @param testcode
     */
    private static void setTestCode(int testcode) {
        // Stored as a two-digit binary string, so the default 0 becomes "00" and 3 would become
        // "11".
        ACDataEngine.sBoxStatus.testcode = formatString(testcode, 2);
    }

    /**
     * 默认温度
     */
    static final float STAND_TEMPERATURE = 24;

    public static String setTemp(float temp) {
        // For ordinary values the float text contains a point, so string[1] holds the fractional
        // digits: 24 gives "24.0" and "0", while 24.5 gives "5".
        String[] string = String.valueOf(temp).split("\\.");
        // The integer part is offset by 16 and added to a hex base. For example, 24 gives 8, and 8
        // + 0x6C = 116, which is stored as "74". The cast truncates toward zero, so 24.5 also
        // gives 8.
        int tempInt = (int) temp - 16;
        int baseTemp = Integer.parseInt("6C", 16);
        ACDataEngine.sBoxStatus.temperatureInt = covertInt2Hex(tempInt + baseTemp);

        // 小数点
        OperConstanByte.saveTempDeci(string[1]);
        return null;
    }

    public static String setPower(int power) {
        // Only 1 maps to "0". Both 0 and any other value keep the default "3".
        String controlpower = "3";
        if (power == 0)
            controlpower = "3";
        else if (power == 1)// 开机
            controlpower = "0";

        OperConstanByte.saveControlpower(controlpower);

        return null;
    }

    /**
     * 默认智控模式
     */
    static final int smartMode = 2;

    public static String setSmartmode(int mode) {
        OperConstanByte.saveSmartmode(String.valueOf(mode));
        return null;
    }

    /**
     * 风向
     */
    public static String setWindDirection(int value, String type) {
        // Any type other than "Ver" or "Hor" changes nothing. The value is narrowed to a byte.
        if (type.equals("Ver"))
            OperConstanByte.saveWindVertical((byte) value);

        else if (type.equals("Hor"))
            OperConstanByte.saveWindHorizontal((byte) value);

        return null;
    }

    /**
     * 风速
     *
     * @param value 5为强劲风，其余为普通风速
     * @return
     */
    public static String setSpeed(int value) {

        // Speed 5 only sets the strong flag and leaves the stored normal speed unchanged. Any
        // other value clears the flag and stores the value as a decimal string.
        if (value == 5) {
            OperConstanByte.saveStrongSpeed((byte) 1);
        } else {
            OperConstanByte.saveStrongSpeed((byte) 0);
            OperConstanByte.saveSpeed(String.valueOf(value));
        }
        return null;
    }

    /**
     * 睡眠
     */
    public static String setSleep(int sleep) {
        OperConstanByte.saveSleep((byte) sleep);
        return null;
    }

    /**
     * 空气清新
     */
    public static String setAirClean(String airClean) {
        OperConstanByte.saveAirclean(airClean);
        return null;
    }

    /**
     * 电辅热
     */
    public static String setWarmHot(int warmAndHot) {
        OperConstanByte.saveElectricity((byte) warmAndHot);
        return null;
    }

    private static String covertInt2Hex(int num) {
        // The output is not padded, so 5 gives the single character "5".
        return Integer.toString(num, 16).toUpperCase();//10=>A
    }

    private static String formatString(int num, int formartNo) {

        // Left-pads the binary digits with zeros up to the width, as setTestCode relies on. Longer
        // values keep all their digits.
        return String.format("%1$" + formartNo + "s", Integer.toBinaryString(num)).replaceAll(" ", "0");
    }

    /**
     * Static synchronized, so this method and setXMPP hold the same class lock and never run at
     * the same time. The status is saved under the device's UUID, not under the serial that
     * setXMPP uses.
     */
    public synchronized static void setControlLocal(IppAirConditionner controlAcLocal) {

        String orders = ACDataEngine.sBoxStatus.getInfraredOrders();
        UtilLog.d("wifi", "local orders = " + orders);
        controlAcLocal.setIRArrayParameters(orders);
        PropertyUtil.saveCurrentProperty(ACDataEngine.sBoxStatus, controlAcLocal.getUUID());
    }

    public synchronized static void setXMPP(XmppControl.DeviceChat mCurChat) {
        String orders = ACDataEngine.sBoxStatus.getInfraredOrders();
        Utils utils = new Utils();
        // The order string is wrapped together with the current user ID and the single device's
        // serial. The constant arguments are passed through as they are.
        String jasonString = utils.getAcOperateCommandCodeJson("order", ACDataEngine.mUserID,
                ACDataEngine.getSingleAc().sn, "1281", 0, 1, orders);
        UtilLog.d("wifi", "xmpp orders = " + jasonString);
        mCurChat.sendComand(jasonString);
        // Saved before the upload thread starts, under the serial from ACDataEngine.getSingleAc().
        PropertyUtil.saveCurrentProperty(ACDataEngine.sBoxStatus, ACDataEngine.getSingleAc().sn);

        //上传到阿里云
        new Thread(new Runnable() {
            @Override
            public void run() {
                String orderJson = parseCommand2Json();
                ACDataEngine.mApp.uploadOrderToAliServer(orderJson);
            }

            private String parseCommand2Json() {
                UploadClient client = new UploadClient();
                UploadOrderToAli coumm = new UploadOrderToAli();
                client.client = coumm;
                coumm.power = OperConstanByte.getPower();
                coumm.airclean = OperConstanByte.getAirClean();
                coumm.fanspeed = OperConstanByte.getSpeed();
                coumm.force = ConstantByte.H7StrongSpeed;
                coumm.hwind = OperConstanByte.getWindDiretion("Hor");
                // lightsense and silence are always sent as 0, and force is taken straight from
                // the H7StrongSpeed bit.
                coumm.lightsense = 0;
                coumm.mode = OperConstanByte.getMode();

                coumm.ontimestart = OperConstanByte.getTimeOnStatus("on");
                // A timer's minute value is sent only when its status is 1; otherwise 0 is sent.
                if (coumm.ontimestart == 1)
                    coumm.ontimestarttime = OperConstanByte.getTimesOnSetMinute("on");
                else
                    coumm.ontimestarttime = 0;

                coumm.ontimestop = OperConstanByte.getTimeOnStatus("off");
                if (coumm.ontimestop == 1)
                    coumm.ontimestoptime = OperConstanByte.getTimesOnSetMinute("off");
                else
                    coumm.ontimestoptime = 0;

                coumm.ptc = OperConstanByte.getElectricity();
                coumm.silence = 0;
                coumm.sleepmode = OperConstanByte.getSleep();
                coumm.temp = OperConstanByte.getTemp();
                coumm.vwind = OperConstanByte.getWindDiretion("Ver");

                coumm.sn = ACDataEngine.getSingleAc().sn;

                return new Gson().toJson(client);
            }
        }).start();
    }

    /**
     * 设置定时关机时间（时、分），并保存实时时间
     *
     * @param timeTime
     */
    public static void setTimeOff(AiipDdfTimeT timeTime) {
        // Hour and minute are passed as unpadded decimal strings, so 7:05 gives "7" and "5".
        String timeoffhour = String.valueOf(timeTime.hour);
        String timeoffminute = String.valueOf(timeTime.minute);

        OperConstanByte.saveTimeoffhour(timeoffhour);
        OperConstanByte.saveTimeoffminute(timeoffminute);

        // The device's current hour and minute are stored with every timer change.
        saveNowTime();
    }

    /**
     * 设置定时开机时间（时、分），并保存实时时间
     *
     * @param timeTime
     */
    public static void setTimeOn(AiipDdfTimeT timeTime) {
        String timeonhour = String.valueOf(timeTime.hour);
        String timeonminute = String.valueOf(timeTime.minute);

        OperConstanByte.saveTimeOnHour(timeonhour);
        OperConstanByte.saveTimeOnminute(timeonminute);

        saveNowTime();

    }

    private static void saveNowTime() {
        //保存实时时间
        Date dnow = new Date();
        // Date.getHours and getMinutes use the default time zone, so 14:05 stores "14" and "5"
        // with no zero padding.
        OperConstanByte.saveTimehour(String.valueOf(dnow.getHours()));
        OperConstanByte.saveTimeminute(String.valueOf(dnow.getMinutes()));
    }

    public static void saveTimeOnStatus(String onoff, int onoffValue) {
        OperConstanByte.saveTimeOnStatus(onoff, onoffValue);
    }

    /**
     * 电辅热
     */
    public static void savePtc(int warmAndHot) {
        // The int is narrowed to a byte, so values outside -128 to 127 wrap around.
        OperConstanByte.savePtc((byte) warmAndHot);
    }
}
