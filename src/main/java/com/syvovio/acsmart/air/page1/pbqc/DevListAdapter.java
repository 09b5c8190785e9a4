/*
 * Feeds the device list screen. getData turns AirApplication's Device list into one map per row in
 * the static data list, and getView binds each map to a recycled row view. Rows hold the keys
 * title, sn, arr, online, onlinenet, groupname, type, devicetype and network. getView reads all of
 * these except sn and devicetype, so both branches of getData must fill them. Modes 0 and 2 build
 * from the local list; any other mode builds from the remote list and then tags rows with group
 * names from AcGroupIConstant.groups.
 */
package com.syvovio.acsmart.air.page1.pbqc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.cloud.Device;
import com.syvovio.acsmart.air.control.webservice.json.group.AcGroupIConstant;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.util.RecordHabitUtil;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.UtilTools;
import com.syvovio.group.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DevListAdapter extends BaseAdapter implements IConstants{

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Static, so each constructor replaces the list that every reader of DevListAdapter.data sees.
	 * getData then clears and refills that list in place.
	 */
	public static List<Map<String, Object>> data;

	public DevListAdapter(Context con) {
		context = con;
		mInflater = LayoutInflater.from(context);
		data = new ArrayList<Map<String, Object>>();

		String strContent="开始构建设备列表显示界面";
		try {
			RecordHabitUtil.writeRecordFile(strContent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		getData();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UtilLog.d("AirLog", "devlistAdapter getView!!!");
		// A new row is inflated only when no recycled view is offered, and its child views are
		// cached in the view's tag.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.start_dev_list_item_new, null);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.ac_title);

			holder.groupTextView = (TextView) convertView
					.findViewById(R.id.ac_groupname);
			holder.onlineStatusView = (ImageView) convertView
					.findViewById(R.id.ac_online_image_status);
			holder.orderView = (Button) convertView
					.findViewById(R.id.ac_btn_image);
			holder.acOnlineView = (ImageView) convertView
					.findViewById(R.id.ac_online_image_net);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> itemMap = data.get(position);
		holder.titleTextView.setText(itemMap.get("title").toString());
		holder.groupTextView.setText(itemMap.get("groupname").toString());

		boolean network = false;
		// A null or non-Boolean network value makes this line throw, and the catch leaves network
		// false.
		try {
			network = (Boolean) itemMap.get("network");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String online = context.getResources().getString(R.string.online);
		// Online state is decided by comparing the row text with the localized online string,
		// because getData stores display text rather than the raw status.
		if (itemMap.get("online").toString().equals(online)) {
			holder.onlineStatusView.setImageResource(R.drawable.ac_online);
		} else {
			holder.onlineStatusView.setImageResource(R.drawable.ac_offline);
		}
		String devicetype = (String) itemMap.get("type");
		// An empty or missing type defaults to 1, which takes the shared branch.
		int type = 1;
		if (!TextUtils.isEmpty(devicetype)) {
			type = Integer.parseInt(devicetype);
		}
		// Types 1 to 3 and any unlisted type share the first branch. Only 4 and 5 always show the
		// off image and disable both controls.
		switch (type) {
		case 1:
		case 2:
		case 3:
		default:
			if (itemMap.get("onlinenet").toString().equals("true")) {
				holder.acOnlineView.setImageResource(R.drawable.aconline_on);
			} else {
				holder.acOnlineView.setImageResource(R.drawable.aconline_off);
			}

			// For an online row, the network icon is clickable only when network is true, and the
			// order button only in remote mode 1. Each enabled control gets a listener holding the
			// shared data list, the position and this adapter. Offline rows disable both controls.
			if (itemMap.get("online").toString().equals(online)) {
				if (network) {
					holder.acOnlineView.setEnabled(true);
					holder.acOnlineView.setOnClickListener(new OnItemClickLisnter(context,data,position, this));
				} else {
					holder.acOnlineView.setEnabled(false);
				}
				if (ACDataEngine.mMode == 1) {
					holder.orderView.setEnabled(true);
					holder.orderView.setOnClickListener(new OnItemClickLisnter(context,data,position, this));
				} else {
					holder.orderView.setEnabled(false);
				}
			} else {
				holder.acOnlineView.setEnabled(false);
				holder.orderView.setEnabled(false);
			}
			break;
		case 4:
		case 5:

			holder.acOnlineView.setImageResource(R.drawable.aconline_off);
			holder.acOnlineView.setEnabled(false);
			holder.orderView.setEnabled(false);
			break;
		}
		holder.orderView.setText(itemMap.get("arr").toString());
		return convertView;
	}

	public void getData() {
		 if (data.size() > 0) {
		 data.clear();
		 }
		if (ACDataEngine.mMode == 0
				|| ACDataEngine.mMode == 2) {

			UtilLog.d("list", "DevListAdapter getData local-----mode "
					+ ACDataEngine.mMode);
			// This branch casts context to Activity, so in modes 0 and 2 the adapter must be built
			// with an Activity.
			Activity acti = (Activity) context;
			LinkedList<Device> list = ((AirApplication) acti.getApplication())
					.getDevList();
			UtilLog.d("list", "DevListAdapter getData local-----list "
					+ list.size());
			try {
				String strContent="设备列表显示界面设备个数 "+list.size();
				RecordHabitUtil.writeRecordFile(strContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (Device dev : list) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("title", dev.acnickname);

				map.put("sn", dev.acsn);

				map.put("arr", context.getString(R.string.no_appointment));

				// Status "0" and "1" become the localized offline and online strings. Any other
				// status is shown as it is, and getView then treats that row as offline.
				if ("0".equals(dev.status)) {
					map.put("online", context.getString(R.string.offline));
				} else if ("1".equals(dev.status)) {
					map.put("online", context.getString(R.string.online));
				} else {
					map.put("online", dev.status);
				}
				map.put("onlinenet", String.valueOf(dev.acOnlineNet));
				map.put("groupname", "");
				map.put("type", dev.devicetype);
				map.put("devicetype", dev.devicetype);
				// Mode 2 marks every row as networked, while mode 0 uses each device's own flag.
				if (ACDataEngine.mMode == 2) {
					map.put("network", true);
				} else {
					map.put("network", dev.isNetWorkOnline);
				}
				data.add(map);
			}

			try {
				String strContent = "设备列表最终显示界面设备个数 "+data.size();
				RecordHabitUtil.writeRecordFile(strContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			
			LinkedList<Device> list = AirApplication
					.getInstance().getDevList();
			// A null or empty remote list returns with data already cleared, so the list shows no
			// rows.
			if (list == null || list.size() <= 0) {
				return;
			}
			for (Device dev : list) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Without a nickname, the title is the serial from index 20 on, so a 24-character
				// serial shows its last four characters. A serial shorter than 20 characters makes
				// substring throw.
				if (TextUtils.isEmpty(dev.acnickname)) {
					map.put("title", dev.acsn.substring(20));
				} else {
					map.put("title", dev.acnickname);
				}
				map.put("sn", dev.acsn);
				if (dev.poitment == null) {
					map.put("arr", context.getString(R.string.no_appointment));
				} else {
					map.put("arr", dev.poitment);
				}

				if ("0".equals(dev.status)) {
					map.put("online", context.getString(R.string.offline));
				} else if ("1".equals(dev.status)) {
					map.put("online", context.getString(R.string.online));
				} else {
					map.put("online", dev.status);
				}
				map.put("onlinenet", String.valueOf(dev.acOnlineNet));
				map.put("groupname", "");
				map.put("network", true);

				// Here type comes from the model through UtilTools rather than from devicetype,
				// which is still stored under its own key.
				map.put("type", UtilTools.getDeviceType(dev.acmodel)+"");
				map.put("devicetype", dev.devicetype);
				data.add(map);
			}

			// 为所属分组的设备标注分组名
			UtilLog.d("AirLog", "DevListAdapter into groupinfo-----");
			// A row takes the group name, in parentheses, when the first entry of any member list
			// in that group equals the row's serial, and a later group overwrites an earlier one.
			// An exception while scanning members ends that group's pass over the remaining rows.
			if (AcGroupIConstant.groups != null
					&& AcGroupIConstant.groups.server.size() > 0 && data != null) {
				UtilLog.d("AirLog", "DevListAdapter add groupinfo-----");
				for (GroupInfo info : AcGroupIConstant.groups.server) {
					String groupName = info.gname;
					for (Map<String, Object> map : data) {
						String acsn = map.get("sn").toString();
						try {
							for (List<String> member : info.sns) {
								if (acsn.equals(member.get(0))) {
									map.put("groupname", "(" + groupName + ")");
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		TextView titleTextView;
		ImageView onlineStatusView;
		Button orderView;
		ImageView acOnlineView;
		TextView groupTextView;  
	}

}
