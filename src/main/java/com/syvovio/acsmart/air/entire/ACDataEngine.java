/*
 * Holds the app-wide control state in static fields and wraps the remote web service calls. The
 * constructor stores the instance in mApp and creates the shared webservice that every remote
 * method uses. Several of those methods pass mUserID, so it must be set first, and each returns
 * the service's raw string after logging it. constructSingleAc picks the controlled air
 * conditioner by mMode: modes 0 and 2 match a row of DevListAdapter.data against the IP device
 * list given to setmIppDevices, and any other mode takes the indexed entry of the application's
 * device list. getSingleAc then hands out that one shared controller.
 */
package com.syvovio.acsmart.air.entire;

import android.util.Log;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.sockets.ResponseStatus;
import com.syvovio.acsmart.air.control.webservice.webservice;
import com.syvovio.acsmart.air.page1.box.json.SBoxStatus;
import com.syvovio.acsmart.air.page1.pbqc.DevListAdapter;
import com.syvovio.acsmart.air.page1.pbqc.IConstants;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.UtilTools;
import com.syvovio.ippmodel.IppDevice;

import java.util.LinkedList;
import java.util.List;

public class ACDataEngine implements IConstants {

    /**
     * The indoor codes 1–6 and the outdoor codes 1–7 reuse the same values, so a numeric code
     * alone does not show which set it belongs to.
     */
    public static final int Msg_Err_Indoor_1 = 0x01;
    public static final int Msg_Err_Indoor_2 = 0x02;
    public static final int Msg_Err_Indoor_3 = 0x03;
    public static final int Msg_Err_Indoor_4 = 0x04;
    public static final int Msg_Err_Indoor_5 = 0x05;
    public static final int Msg_Err_Indoor_6 = 0x06;

    public static final int Msg_Err_Indoor = 0x534;

    public static final int Msg_Err_Outside_1 = 0x01;
    public static final int Msg_Err_Outside_2 = 0x02;
    public static final int Msg_Err_Outside_3 = 0x03;
    public static final int Msg_Err_Outside_4 = 0x04;
    public static final int Msg_Err_Outside_5 = 0x05;
    public static final int Msg_Err_Outside_6 = 0x06;
    public static final int Msg_Err_Outside_7 = 0x07;

    public static final int Msg_Err_Outside = 0x535;

    // 当前控制模式
    public static int mMode = 1;
    // 当前设备网络
    public static webservice mWebservice;

    // 当前控制中的空调
    public static ControlSingleAc mControlSingleAc;
    static final String TAG = "Application";
    public static ACDataEngine mApp;
    // 当前登录的用户的ID
    public static String mUserID;
    public static String mUserName;
    // 当前登录界面选中的本地空调型号
    public static String mLocalACName;

    // 所有的IP空调
    private List<IppDevice> mIppDevices;


    /**
     * Uploads the latitude and longitude for the given IMEI through the shared webservice, logging
     * the returned string before passing it back unchanged.
     */
    public String saveCabGPS(String imei,float gpslat, float gpslon) {
        String result = mWebservice.saveCabGPS(imei,gpslat, gpslon);
        UtilLog.i("cabgps", "上传柜机GPS位置信息：" + result);
        return result;
    }

    public String getCabGPS(String uid) {
        String result = mWebservice.getCabGPS(uid);
        UtilLog.i("cabgps", "获取柜机GPS位置信息：" + result);
        return result;
    }

    public static ResponseStatus mStatus = new ResponseStatus();
    public static SBoxStatus sBoxStatus = new SBoxStatus();

    /**
     * Every new instance replaces the static mApp and mWebservice, so the last one constructed is
     * the one the static getters and all remote calls use.
     */
    public ACDataEngine() {
        mApp = this;
        mWebservice = new webservice();
    }

    public void setMode(int mode) {
        mMode = mode;
    }


    /** 构造单台空调控制对象 */
    public boolean constructSingleAc(int acNum) {
        // 获取对应位置的空调
        try {
            // 模式0和2从IP空调中查找，其余模式从设备列表中取
            if (mMode == 0 || mMode == 2) {
                // Only modes 0 and 2 reach here; row acNum of the adapter data supplies the
                // serial, and a bad index or a non-String value throws into the outer catch, which
                // returns false.
                String sn = (String) DevListAdapter.data.get(acNum).get(
                        "sn");
                UtilLog.e("find devices"+sn+"   "+acNum);
                // 先清掉上一台空调, 没有匹配的设备时不能继续控制它
                mControlSingleAc = null;
                if (mIppDevices != null) {
                    for (IppDevice ippDevice : mIppDevices) {
                        // getUUID() is turned into text by concatenation before the comparison;
                        // e.g. acNum 3 whose row holds sn "1001" matches the device whose UUID
                        // prints as 1001, and the break keeps the first such device.
                        if (sn.equals(ippDevice.getUUID() + "")) {
                            // 构建
                            mControlSingleAc = new ControlSingleAc(mMode, acNum,
                                    ippDevice);
                            // A failure while reading devicetype is caught here, so the controller
                            // is kept and the method still returns true.
                            try {
                                mControlSingleAc.devicetype=(String) DevListAdapter.data.get(acNum).get("devicetype");
                                // Builds the string "25"; isWallAc is true only when the row's
                                // devicetype equals it, ignoring case.
                                String type =String.valueOf(2) + String.valueOf(5);
                                mControlSingleAc.isWallAc = type.equalsIgnoreCase(mControlSingleAc.devicetype);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
                // No match returns false, so the caller shows the selection failure.
                if (mControlSingleAc == null) {
                    UtilLog.e("没有取到对应的空调");
                    return false;
                }
            } else {
                // Other modes index the application's device list directly by acNum, with no
                // serial check; an index out of range ends in the outer catch and false.
                LinkedList<Device> mListDevices = AirApplication.getInstance().getDevList();
                mControlSingleAc = new ControlSingleAc(mMode, acNum,
                        mListDevices.get(acNum));
                try {
                    // The type is derived from the model reported by the web device and appended
                    // to an empty string, so the same case-insensitive "25" test applies as in the
                    // IP branch.
                    mControlSingleAc.devicetype = UtilTools.getDeviceType(
                            mControlSingleAc.controlAcWeb.acmodel) + "";
                    String type = String.valueOf(2) + String.valueOf(5);
                    mControlSingleAc.isWallAc = type.equalsIgnoreCase(mControlSingleAc.devicetype);
                    UtilLog.d("acSocVersion = contorl " + mControlSingleAc.devicetype);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    public static ControlSingleAc getSingleAc() {
        return mControlSingleAc;
    }


    /**
     * The flag is ignored; this overload differs from the other only by logging the current mode.
     */
    public static ControlSingleAc getSingleAc(boolean b) {
        Log.i(TAG, "getSingleAc mode:" + mMode);
        return mControlSingleAc;
    }

    /**
     * Uses the static mUserID, so it must hold the logged-in user before the call; the list comes
     * back as the service's raw string.
     */
    public String getWebDeviceList() {
        // 获取用户设备列表
        String result = mWebservice.getACs4User(mUserID);
        UtilLog.i("acweb", "返回空调列表数据：" + result);
        return result;
    }

    public String uploadOrderToAliServer(String json) {
        String result = mWebservice.uploadOrderToAliServer(json);
        UtilLog.i("acweb", "返回手机上报设备参数接口数据：" + result);
        return result;
    }

    public String tokenSet() {
        // 清空token
        String result = mWebservice.tokenSet(mUserID);
        UtilLog.i("acweb", "清空token:" + result);
        return result;
    }

    public String setUserMood() {
        // 设置用户心情
        String result = mWebservice.setUserMood(mUserID);
        UtilLog.i("acweb", "设置用户心情：" + result);
        return result;
    }

    public String getBindPhone(String email){
        String result = mWebservice.getBindPhone(email);
        UtilLog.i("acweb", "获取绑定手机号：" + result);
        return result;
    }

    public String bindPhone(String uid,String phone) {
        // 用户绑定手机号码
        String result = mWebservice.bindPhone(uid,phone);
        UtilLog.i("acweb", "用户绑定手机号码：" + result);
        return result;
    }

    public String removeBindPhone(String uid) {
        // 用户解绑手机号码
        String result = mWebservice.removeBindPhone(uid);
        UtilLog.i("acweb", "用户解绑手机号码:" + result);
        return result;
    }

    public String getWebDeviceBaseInfo(String sn, String socVersion) {
        // 获取空调的base info
        String result = mWebservice.getACBaseInfo(sn,socVersion);
        UtilLog.i("acweb", "返回空调基本数据：" + result);
        return result;
    }


    public List<IppDevice> getmIppDevices() {
        return mIppDevices;
    }

    /**
     * The old list is cleared in place before the reference is swapped, so any other holder of
     * that old list sees it emptied.
     */
    public void setmIppDevices(List<IppDevice> mIppDevices) {
        if (this.mIppDevices != null)
            this.mIppDevices.clear();
        this.mIppDevices = mIppDevices;
    }

}
