/*
 * Shows seven smart modes as switchable rows and turns a switch change into a device command. On
 * start it shows a progress dialog and loads the current mode flags. In modes 0 and 2 it reads
 * them on a pool thread; otherwise it asks over XMPP, and the reply arrives in processMessage and
 * is passed with refreshHandler to ConstuctDataFromServer. refreshHandler dismisses the dialog and
 * hands the flag string to refreshUI, which marks rows as working and redraws the list. Switch
 * changes send nothing until the first refreshUI call has set isAutoRefreshUI.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.syvovio.acsmart.air.control.LocalDataManage;
import com.syvovio.acsmart.air.control.webservice.json.tools.ConstuctDataFromServer;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.InfraredBaseActivity;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.smartcontrol.SmartCommand;
import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;
import com.syvovio.acsmart.air.util.AppThreadPool;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SmartControlModeActivity extends InfraredBaseActivity implements XMPPObserver {

    private Context mContext;
    private ListView modeList;
    private List<Map<String, Object>> data;
    private SmartControlModeAdapter adapter;
    /**
     * Message codes for refreshHandler.
     */
    private static final int REMOTEGETDATA = 65537;
    private static final int LOCALGETDATA = 65538;
    private ProgressDialog progressDialog;
    private SmartCommand smartCommand;
    /**
     * Set by refreshUI and never cleared. Until it is set, onChangeSwitchStatus sends no command.
     */
    private boolean isAutoRefreshUI;


    /**
     * Built with the no-argument Handler while the activity is being created, so messages posted
     * from pool threads are handled on that creating thread.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A remote reply is JSON text whose ac0x0558 value holds the flag string. Quotes
                // and surrounding spaces are stripped before refreshUI. A parse failure or a
                // missing key is only logged, and the dialog is dismissed either way.
                case REMOTEGETDATA: {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    String returnData = (String) msg.obj;
                    if (!TextUtils.isEmpty(returnData)) {
                        try {
                            JSONObject json = new JSONObject(returnData);
                            refreshUI(json.getString("ac0x0558").trim().replaceAll("\"", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                // A local reply is the flag string itself, cleaned the same way. A null or empty
                // result leaves the rows unchanged.
                case LOCALGETDATA: {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    String returnData = (String) msg.obj;
                    if (!TextUtils.isEmpty(returnData)) {
                        returnData = returnData.trim().replaceAll("\"", "");
                        refreshUI(returnData);
                    }
                }
                break;
            }
        }
    };

    private SmartControlModeAdapter.OnChangeSwitchListener onChangeSwitchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBarView();
    }

    private void initTitleBarView() {
        titleTextView.setText(getString(R.string.smart_mode));
        switch_view.setVisibility(View.GONE);
        back_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // XmppControl.observer is a single static field. Registering here replaces any other
        // observer, and onPause clears it again.
        XmppControl.observer = this;
        super.onResume();
    }

    @Override
    protected void onPause() {
        XmppControl.observer = null;
        super.onPause();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.smart_control_mode);
        mContext = this;
        smartCommand = new SmartCommand(this);
        // Registered here as well, before getMulityModesTask sends the remote request. initView
        // must run first, because refreshUI writes into data and adapter.
        XmppControl.observer = this;
        initView();
        getMulityModesTask();
    }

    /**
     * Maps each character of the flag string to a row. Only '1' has any effect, and rows are only
     * ever set to working, never cleared. The string needs at least six characters. Example:
     * "010100" marks row 0 (buffer[1]) and row 4 (buffer[3]) and sets ac0x0529 to "1". Row 5 comes
     * from getAutoFreshStatus rather than from the string.
     */
    private void refreshUI(String restoreArray) {
        // From this point on, onChangeSwitchStatus passes changes through to command.
        isAutoRefreshUI = true;
        if (ACDataEngine.getSingleAc().getAutoFreshStatus() != 0) {
            data.get(5).put("isworking", true);
        }
        UtilLog.d("dev_b", "zu he shu ju " + restoreArray);
        char[] buffer = restoreArray.toCharArray();
        UtilLog.d("buffer[0] = " + buffer[0]);
        if ("1".equals(String.valueOf(buffer[0]))) {
            data.get(2).put("isworking", true);
        }
        UtilLog.d("buffer[1] = " + buffer[1]);
        if ("1".equals(String.valueOf(buffer[1]))) {
            data.get(0).put("isworking", true);
        }
        UtilLog.d("buffer[2] = " + buffer[2]);
        if ("1".equals(String.valueOf(buffer[2]))) {
            data.get(1).put("isworking", true);
        }
        UtilLog.d("buffer[3] = " + buffer[3]);
        if ("1".equals(String.valueOf(buffer[3]))) {
            data.get(4).put("isworking", true);
            ACDataEngine.mStatus.ac0x0529 = "1";

        }
        UtilLog.d("buffer[4] = " + buffer[4]);
        if ("1".equals(String.valueOf(buffer[4]))) {
            data.get(3).put("isworking", true);
        }
        UtilLog.d("buffer[5] = " + buffer[5]);
        if ("1".equals(String.valueOf(buffer[5]))) {
            data.get(6).put("isworking", true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The dialog cannot be closed by touching outside it. It is dismissed in refreshHandler when a
     * local or remote result arrives.
     */
    private void getMulityModesTask() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_data));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Modes 0 and 2 read the flags directly on a pool thread and post them as LOCALGETDATA.
        // Other modes send an XMPP request keyed by the device serial and the user name.
        if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
            UtilLog.d("getMulityModesTask start");
            AppThreadPool.getTheadPool(true).submit(new Runnable() {

                @Override
                public void run() {
                    String mulityModes = ACDataEngine.getSingleAc().getMuiltyModes();
                    Message msg = Message.obtain();
                    msg.what = LOCALGETDATA;
                    msg.obj = mulityModes;
                    refreshHandler.sendMessage(msg);

                    UtilLog.d("getMulityModesTask  start mulityModes=" + mulityModes);
                }
            });

        } else {

            initGetStatus(ACDataEngine.getSingleAc().controlAcWeb.acsn, ACDataEngine.mUserName);
        }

    }

    /**
     * Only submits the request. The answer comes back later through processMessage.
     */
    private synchronized void initGetStatus(final String sn, final String chatname) {

        AppThreadPool.getTheadPool(true).submit(new Runnable() {

            @Override
            public void run() {
                XmppControl.getMulityStatusDeviceChat(sn, chatname);
            }
        });

    }

    private void initView() {
        modeList = (ListView) findViewById(R.id.smartcontrolmodelist);
        data = getData();
        initListner();
        adapter = new SmartControlModeAdapter(mContext, data);
        adapter.setOnChangeSwitch(onChangeSwitchListener);
        modeList.setAdapter(adapter);
    }

    private void initListner() {
        onChangeSwitchListener = new SmartControlModeAdapter.OnChangeSwitchListener() {

            @Override
            public void onChangeSwitchStatus(String type, boolean open) {
                // Ignores switch changes until refreshUI has run once.
                if (isAutoRefreshUI)
                    command(type, open);
            }
        };

    }

    /**
     * type is the row's "type" string from getData, "1" to "7". Subtracting one gives the case;
     * for example, "6" becomes case 5. Values outside 1 to 7 match no case and send nothing.
     */
    protected void command(String type, boolean open) {
        // 类型从1开始
        switch (Integer.parseInt(type) - 1) {
            case 0:// 自适应
                if (open) {
                    smartCommand.setSelfAdaption((byte) 1);
                } else {
                    smartCommand.setSelfAdaption((byte) 0);
                }
                break;
            case 1:// 识人
                if (open) {
                    smartCommand.setAutoScanpeoples((byte) 1);
                } else {
                    smartCommand.setAutoScanpeoples((byte) 0);
                }
                break;
            case 2:// 避风
                if (open) {
                    smartCommand.setWindBlowAgainstHuman(1);
                } else {
                    smartCommand.setWindBlowAgainstHuman(0);
                }
                break;
            case 3:// 无人关
                if (open) {
                    smartCommand.setNobodyPowerOff((byte) 1);
                } else {
                    smartCommand.setNobodyPowerOff((byte) 0);
                }
                break;
            case 4:// 儿童项目模式
                if (open) {
                    smartCommand.setChildPeojectMode((byte) 1);
                } else {
                    smartCommand.setChildPeojectMode((byte) 0);
                }
                break;
            case 5:// 智能换新
            {
                // Besides sending the command, the auto-fresh flag is recorded: as 1 or 0 in local
                // storage for modes 0 and 2, or as "1" or "0" in ac0x0548 otherwise.
                if (open) {
                    smartCommand.setAutoFreshMode((byte) 1);
                    if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
                        new LocalDataManage(mContext).save("autoFresh", 1);
                    } else {
                        ACDataEngine.mStatus.ac0x0548 = "1";
                    }

                } else {
                    smartCommand.setAutoFreshMode((byte) 0);
                    if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
                        new LocalDataManage(mContext).save("autoFresh", 0);
                    } else {
                        ACDataEngine.mStatus.ac0x0548 = "0";
                    }
                }
            }
            break;
            case 6:
                if (open) {
                    smartCommand.setLightSensation(1);
                } else {
                    smartCommand.setLightSensation(0);
                }

                break;
        }

    }

    /**
     * The row order is fixed, because refreshUI addresses rows by index 0 to 6. Each row's type is
     * its index plus one, and command turns it back into a case.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("title", getString(R.string.smartcontrol_discern));// 识人
        map.put("info", getString(R.string.smartcontrol_no_extrainfo));
        map.put("type", "1");
        list.add(map);
        map = new HashMap<String, Object>();

        map.put("title", getString(R.string.smartcontrol_meeting));
        map.put("info", getString(R.string.smartcontrol_no_extrainfo));
        map.put("type", "2");
        list.add(map);
        map = new HashMap<String, Object>();

        map.put("title", getString(R.string.smartcontrol_wind_follow));
        map.put("info", getString(R.string.smartcontrol_no_extrainfo));
        map.put("type", "3");
        list.add(map);

        map = new HashMap<String, Object>();

        map.put("title", getString(R.string.smartcontrol_nopeople));// 无人关
        map.put("info", getString(R.string.smartcontrol_no_extrainfo));
        map.put("type", "4");
        list.add(map);

        map = new HashMap<String, Object>();

        map.put("title", getString(R.string.smartcontrol_child_project));// 儿童项目模式
        map.put("info", getString(R.string.smartcontrol_no_extrainfo));
        map.put("type", "5");
        list.add(map);
        map = new HashMap<String, Object>();

        map.put("title", getString(R.string.smartcontrol_air_cleaner));// 智能换新
        map.put("info", getString(R.string.smartcontrol_no_extrainfo));
        map.put("type", "6");
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("title", getString(R.string.smartcontrol_light_sensation));// 光感
        map.put("info", getString(R.string.smartcontrol_no_extrainfo));
        map.put("type", "7");
        list.add(map);

        return list;
    }

    /**
     * Of the XMPPObserver callbacks, only processMessage does anything; the rest are left empty.
     */
    @Override
    public void updateStatus(String mfrom, boolean isOffline) {

    }

    @Override
    public void processMessage(String mfrom, String message_body) {
        // Handled only in mode 1. Null or empty bodies are dropped.
        if (ACDataEngine.mMode != 1 || message_body == null ||
                "".equals(message_body)) {
            return;
        }
        // The body is split on commas. Each part containing "msgtype" yields the text after its
        // colon, minus the surrounding quotes: "msgtype":"abc" gives abc. If several parts match,
        // the last one wins.
        String[] dataString = message_body.split(",");
        String returntype = "";
        for (String part : dataString) {
            if (part.contains("msgtype")) {
                int index = part.indexOf(":");
                returntype = part.substring(index + 2, part.length() - 1);
            }
        }
        UtilLog.e("dev_a", "returntype is=" + returntype);
        // The whole body, its message type and refreshHandler are passed to ConstuctDataFromServer
        // under the multi-mode request code.
        new ConstuctDataFromServer(message_body, returntype, mContext,
                refreshHandler, ConstuctDataFromServer.REQUEST_MULITY_MODES).constuct();
    }

    @Override
    public void entriesAdded() {

    }

    @Override
    public void entriesDeleted() {

    }

    @Override
    public void entriesUpdated() {

    }

    @Override
    public void presenceChanged() {

    }

    @Override
    public void updateFriend() {

    }

    @Override
    public void updateConflict(boolean isConflict) {

    }

}
