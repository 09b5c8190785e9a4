/*
 * Binds a list of maps to rows that each hold a title, an info line and a switch, recycling row
 * views through a holder. The adapter keeps the caller's list itself and writes each switch change
 * back into its map under "isworking", so redrawn or recycled rows show the latest state. One
 * shared click listener finds the row from the position stored in the switch's tag. It then
 * reports that map's "type" value along with the new state.
 */
package com.syvovio.acsmart.air.systemsetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.widget.CheckButton;

import java.util.List;
import java.util.Map;

/**
 * 智能模式列表. 每行显示 "title", "info" 和一个开关, 开关状态取自 "isworking"(没有即为关).
 * 只有用户拨动开关时才通知 OnChangeSwitchListener, 刷新列表不会通知.
 */
public class SmartControlModeAdapter extends BaseAdapter {

	public interface OnChangeSwitchListener {
		void onChangeSwitchStatus(String type, boolean open);
	}

	private final LayoutInflater mInflater;
	private final List<Map<String, Object>> data;
	private OnChangeSwitchListener onChangeSwitchListener;

	public SmartControlModeAdapter(Context context, List<Map<String, Object>> data) {
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
	}

	public void setOnChangeSwitch(OnChangeSwitchListener listener) {
		this.onChangeSwitchListener = listener;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.smart_control_mode_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.smart_mode_title);
			holder.info = (TextView) convertView.findViewById(R.id.smart_mode_info);
			holder.switcher = (CheckButton) convertView.findViewById(R.id.smart_mode_switcher);
			// Attached once per inflated row. Because the listener is shared, the row is
			// identified later through the tag set below.
			holder.switcher.setOnClickListener(switchClick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> item = data.get(position);
		holder.title.setText((String) item.get("title"));
		holder.info.setText((String) item.get("info"));
		// Set on every bind because a recycled switch may have belonged to another row.
		holder.switcher.setTag(position);
		// Boolean.TRUE.equals treats a missing, null or non-Boolean value as off.
		holder.switcher.setCheckedStatus(Boolean.TRUE.equals(item.get("isworking")));
		return convertView;
	}

	// 开关已在触摸时切换, 这里读到的是新状态
	private final View.OnClickListener switchClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the position from the last getView that bound this switch.
			int position = (Integer) v.getTag();
			boolean open = ((CheckButton) v).getCheckedStatus();
			Map<String, Object> item = data.get(position);
			// Saved before notifying, so the map already holds the new state when the listener
			// runs.
			item.put("isworking", open);
			if (onChangeSwitchListener != null) {
				// A missing "type" is passed through as null.
				onChangeSwitchListener.onChangeSwitchStatus((String) item.get("type"), open);
			}
		}
	};

	private static class ViewHolder {
		TextView title;
		TextView info;
		CheckButton switcher;
	}
}
