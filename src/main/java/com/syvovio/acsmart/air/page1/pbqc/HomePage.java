package com.syvovio.acsmart.air.page1.pbqc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.webservice.json.tools.ConstuctDataFromServer;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;
import com.syvovio.acsmart.air.systemsetting.SmartControlModeActivity;
import com.syvovio.acsmart.air.systemsetting.SystemTimingActivity;
import com.syvovio.acsmart.air.systemsetting.TimingActivity;
import com.syvovio.acsmart.air.util.AppThreadPool;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;

import org.json.JSONObject;

/**
 * 当前选中空调的控制首页. 每次回到前台都向空调要一次状态: 本地模式直接读空调(queryAllInfo),
 * 远程模式发 XMPP 查询, 应答写入 ACDataEngine.mStatus 后经 AirApplication.refreshHomepageUI() 刷新.
 */
public class HomePage extends BaseActivity implements XMPPObserver {

	private static final String Tag = "HomePage";

	/** 首页上的基本控制, 首页不在时为 null(此时标题栏的语音控制不起作用). */
	public static BasicFunction mBasicFunction;
	public static HomePage mHomePage;

	private TitleBar mTitleBar;
	private boolean mScanEnable;

	private final Runnable mRefresher = new Runnable() {
		@Override
		public void run() {
			refreshUI();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHomePage = this;
		ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
		if (controlSingleAc != null) {
			controlSingleAc.setContext(this);
		}

		mTitleBar = new TitleBar(this, R.layout.home_page);
		// 首页显示开关机按钮和切换按钮; initial() 在网络探测回调里才执行, 这里设置来得及
		mTitleBar.mOnOffEnable = true;
		mTitleBar.mSwitchEnable = true;

		mBasicFunction = new BasicFunction(this);
		initView();
		AirApplication.setHomepageRefresher(mRefresher);
	}

	private void initView() {
		// 关机时遮罩吞掉点击并提示
		View.OnClickListener offTip = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(HomePage.this, getString(R.string.air_off_cannot_operat), Toast.LENGTH_SHORT).show();
			}
		};
		findViewById(R.id.view_disable_image).setOnClickListener(offTip);
		findViewById(R.id.status_view_disable_image).setOnClickListener(offTip);

		findViewById(R.id.home_timing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePage.this, TimingActivity.class));
			}
		});
		findViewById(R.id.home_smart_mode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePage.this, SmartControlModeActivity.class));
			}
		});
		findViewById(R.id.home_system_timing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePage.this, SystemTimingActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		XmppControl.observer = this;
		refreshUI();
		queryStatus();
	}

	@Override
	protected void onPause() {
		if (XmppControl.observer == this) {
			XmppControl.observer = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mHomePage == this) {
			mHomePage = null;
			mBasicFunction = null;
			AirApplication.setHomepageRefresher(null);
		}
		super.onDestroy();
	}

	/** 向空调要状态, 到达后刷新. */
	private void queryStatus() {
		final ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
		if (controlSingleAc == null) {
			return;
		}
		if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
			controlSingleAc.setContext(this);
			AppThreadPool.getTheadPool(true).submit(new Runnable() {
				@Override
				public void run() {
					boolean ok = controlSingleAc.queryAllInfo();
					UtilLog.d(Tag, "queryAllInfo " + ok);
					runOnUiThread(mRefresher);
				}
			});
		} else if (controlSingleAc.getDeviceType() != 6 && controlSingleAc.controlAcWeb != null) {
			// 智能盒的状态在本机, 不用查询
			final String sn = controlSingleAc.controlAcWeb.acsn;
			final String userName = ACDataEngine.mUserName;
			AppThreadPool.getTheadPool(true).submit(new Runnable() {
				@Override
				public void run() {
					try {
						XmppControl.getMulityStatusDeviceChat(sn, userName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/** 按空调状态刷新控件, 开关状态已知时同步标题栏和遮罩. */
	private void refreshUI() {
		if (mBasicFunction == null || mHomePage != this) {
			return;
		}
		try {
			int power = mBasicFunction.refresh();
			if (power >= 0) {
				mTitleBar.initial();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 识人扫描: 开机时打开, 关机时关闭. 远程模式打开时向空调要一次识人信息. */
	public void setScanEnable(boolean enable) {
		boolean wasEnabled = mScanEnable;
		mScanEnable = enable;
		findViewById(R.id.home_scan_text).setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable && !wasEnabled && ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2) {
			try {
				ACDataEngine.getSingleAc().getScanPeopleInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 关机时显示待机状态(true), 开机时隐藏(false). */
	public void setVisibleStatus(boolean visible) {
		findViewById(R.id.home_status_standby).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void processMessage(String from, String body) {
		// 只有远程模式的状态应答走这里
		if (ACDataEngine.mMode != 1 || TextUtils.isEmpty(body)) {
			return;
		}
		String msgType = "";
		try {
			msgType = new JSONObject(body.trim()).optString("msgtype", "");
		} catch (Exception e) {
			UtilLog.e(Tag, "not a json message: " + body);
		}
		// 写入 mStatus 后由它调用 refreshHomepageUI()
		new ConstuctDataFromServer(body, msgType, this, null, 0).constuct();
	}

	@Override
	public void updateStatus(String from, boolean isOffline) {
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
