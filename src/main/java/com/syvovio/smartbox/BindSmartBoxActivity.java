/*
 * Shows a one-row list built from the "mac" and "acsn" extras of the launching Intent, and lets
 * the user bind that device to the current account. Tapping the row's image goes through
 * bindSmartBox to RegDevice. RegDevice sends the registration request through AsyncTaskControl and
 * handles the server's reply in a UI callback. A "done" reply, or a "yetbind" reply whose message
 * names this acsn, stores "bindbox"="ok" in preferences and replaces this screen with the nickname
 * screen. Any "yetbind" reply also submits an XMPP friend request for the acsn to a thread pool.
 */
package com.syvovio.smartbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.control.AsyncTaskControl.IAirControl;
import com.syvovio.acsmart.air.control.AsyncTaskControl.IUiCallback;
import com.syvovio.acsmart.air.control.webservice.json.data.ServerDataDetail;
import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.util.AppThreadPool;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindSmartBoxActivity extends Activity {
	private Context mContext;
	
	/**
	 * Holds exactly one map, filled by getIntentData from the Intent extras; initView hands this
	 * same list to the adapter.
	 */
	List<HashMap<String, String>> data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wificonfig);
		mContext = this;
		// Must run before initView, because the adapter is built from data and would otherwise get
		// null.
		getIntentData();
		initView();
	}
	
	private void getIntentData() {
		data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mac", getIntent().getStringExtra("mac"));
		map.put("acsn", getIntent().getStringExtra("acsn"));
		data.add(map);
	}
	
	private void initView() {
		ListView bindListView = (ListView) findViewById(R.id.lv_bind_box);
		ImageView backIm = (ImageView) findViewById(R.id.back_image);
		BindBoxAdapter mAdapter = new BindBoxAdapter(mContext, data);
		bindListView.setAdapter(mAdapter);
		
		backIm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	class BindBoxAdapter extends BaseAdapter {
		private Context mContext; 
		private List<HashMap<String, String>> data;
		public BindBoxAdapter(Context context, List<HashMap<String, String>> data) {
			this.mContext = context;
			this.data = data;
		}
		
		@Override
		public int getCount() {
			return data.size();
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.bind_box_item, null);
				holder = new ViewHolder();
				holder.titleTv = (TextView) convertView.findViewById(R.id.tv_mac_add);
				holder.bindIv = (ImageView) convertView.findViewById(R.id.iv_bind_box);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The click listener is set again on every bind, so a recycled row binds the item it
			// currently shows rather than the one it was first inflated for.
			final HashMap<String, String> item = data.get(position);
			holder.titleTv.setText(item.get("mac"));
			// The handler casts the adapter's context to BindSmartBoxActivity, so the adapter only
			// works when built with this activity as its context, as initView does.
			holder.bindIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((BindSmartBoxActivity) mContext).bindSmartBox(item);
				}
			});
			return convertView;
		}
		
		class ViewHolder {
			TextView titleTv;
			ImageView bindIv;
		}
	}
	
	protected void bindSmartBox(HashMap<String, String> item) {
		// Binds using the row's acsn and a fixed check string; the mac value is only displayed.
		RegDevice(item.get("acsn"), "5550100123"); //调用服务器接口绑定
	}
	
	/**
	 * 绑定
	 */
	private void RegDevice(final String acsn, final String check) {
		AsyncTaskControl asyncTaskControl = new AsyncTaskControl(mContext,
				mContext.getResources().getString(R.string.devicemanagebuttonclicklistener_regopt_wait));
		asyncTaskControl.setShowDialogForDelay(false);
		IAirControl icontrol = new IAirControl() {

			@Override
			public String airControl() {
				UtilLog.d("mchen", "if DeviceManageButtonListener acsn:" + acsn + ",check:" + check);
				// The string returned here is the server reply that uiCallback parses as ret.
				return ACDataEngine.mWebservice.acRegistOp(ACDataEngine.mUserID, acsn, check);
			}
		};

		IUiCallback iCallback = new IUiCallback() {
			@Override
			public void uiCallback(String ret) {
				try {
					UtilLog.d("mchen", "RegDevice callback ret:" + ret);
					String regOptSuc = mContext.getResources().getString(
							R.string.devicemanagebuttonclicklistener_regopt_success);
					String regOptErr = mContext.getResources().getString(R.string.devicemanagebuttonclicklistener_regopt_err);
					String regOptYetbind = mContext.getResources().getString(R.string.devicemanagebuttonclicklistener_regopt_yetbind);
					Utils utils = new Utils();
					ServerDataDetail ser = utils.getServerResultResponse(ret);
					if (ret == null) {
						Toast.makeText(mContext, regOptErr, Toast.LENGTH_SHORT).show();
					} else {
						// Result codes are matched in order: exactly "err", exactly "done", then
						// any code containing "yetbind"; every other code is logged and shown as
						// an error.
						if ("err".equals(ser.server.resultcode)) {
							Toast.makeText(mContext, regOptErr, Toast.LENGTH_SHORT).show();
						} else if ("done".equals(ser.server.resultcode)) {
							Toast.makeText(mContext, regOptSuc, Toast.LENGTH_SHORT).show();
							PreferencesService.setPreferences("bindbox", "ok");
							modifyNickNmae();
						} else if (ser.server.resultcode.contains("yetbind")) {
							// The friend request goes out for any "yetbind" code, before and
							// regardless of the check that msg names this acsn.
							addFriend(acsn);
							// Commas are removed before the match, so a msg of "12,34" becomes
							// "1234" and matches an acsn of "1234"; when it doesn't match, no
							// toast is shown.
							String result = ser.server.msg.replace(",", "");
							if (result != null && result.contains(acsn)) {
								Toast.makeText(mContext, regOptYetbind, Toast.LENGTH_SHORT).show();
								PreferencesService.setPreferences("bindbox", "ok");
								modifyNickNmae();
							}
						} else {
							UtilLog.d("空调绑定返回结果 == " + ret);
							Toast.makeText(mContext, regOptErr, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					// Any exception while parsing or reading the reply ends up here and is only
					// printed, so the user sees no toast.
					e.printStackTrace();
				}
			}
			
			// Passes the acsn on and finishes this screen, so pressing back from the nickname
			// screen skips the binding list.
			private void modifyNickNmae() {
				Intent intent = new Intent(mContext, ModifySmartBoxNickNameActivity.class);
				intent.putExtra("acsn", acsn);
				startActivity(intent);
				finish();
			}
		};
		asyncTaskControl.execute(icontrol, iCallback);
	}

	/**
	 * 添加好友
	 */
	private void addFriend(final String id) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				XmppControl.addFriend(id);
			}
		};
		// Runs the XMPP call on a pool thread instead of the UI thread; the returned Future is not
		// kept, so the result is never checked.
		AppThreadPool.getTheadPool(true).submit(run);
	}
}
