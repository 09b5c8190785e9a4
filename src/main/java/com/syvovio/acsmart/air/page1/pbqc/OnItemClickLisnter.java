/*
 * Handles clicks on one row of the device list, bound at construction to a row position, the
 * adapter's data list and the adapter. The row's serial number is read from the "sn" entry before
 * the clicked view id is checked. The control icon builds the selected controller through the
 * application. In remote modes it also resets the status and opens an XMPP chat, then starts
 * HomePage. The appointment button starts ArrDevOut with the serial and the position.
 */
package com.syvovio.acsmart.air.page1.pbqc;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.syvovio.acsmart.air.control.webservice.json.sockets.ResponseStatus;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;
import com.syvovio.acsmart.gps.ArrDevOut;

import java.util.List;
import java.util.Map;

/**
 * 设备列表一行的点击：控制图标进入空调控制首页，预约按钮进入预约界面
 */
public class OnItemClickLisnter implements View.OnClickListener {

	private Context context;
	private List<Map<String, Object>> data;
	private int position;
	private DevListAdapter adapter;

	public OnItemClickLisnter(Context context, List<Map<String, Object>> data, int position,
			DevListAdapter adapter) {
		this.context = context;
		this.data = data;
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		String acsn = (String) data.get(position).get("sn");
		switch (v.getId()) {
		case R.id.ac_online_image_net:
			UtilLog.d("AirLog", "OnItemClickLisnter select ac " + position + " sn " + acsn);
			if (!ACDataEngine.mApp.constructSingleAc(position)) {
				Toast.makeText(context, context.getString(R.string.dev_list_select_failed),
						Toast.LENGTH_SHORT).show();
				// 列表可能已过期，刷新
				adapter.getData();
				adapter.notifyDataSetChanged();
				// On failure the row data is reloaded and nothing is opened.
				return;
			}
			// 远程模式下通过XMPP与选中的空调会话
			if (ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {
				// 换了空调, 旧的状态作废, 等新空调的应答
				ACDataEngine.mStatus = new ResponseStatus();
				XmppControl.createCurChat(acsn);
			}
			context.startActivity(new Intent(context, HomePage.class));
			break;
		case R.id.ac_btn_image:
			Intent intent = new Intent(context, ArrDevOut.class);
			intent.putExtra("acsn", acsn);
			intent.putExtra("position", position);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
