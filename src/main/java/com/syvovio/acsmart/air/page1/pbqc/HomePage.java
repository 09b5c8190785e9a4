/*
 * Hosts the control page for the air conditioner chosen in the list and keeps its display in step
 * with the device. The static mHomePage and mBasicFunction expose the live instance to other code.
 * AirApplication is given mRefresher so that status arriving from outside can redraw the page. In
 * local modes a read chain runs while the page is in the foreground: each finished read refreshes
 * the UI and, if the page is still resumed, schedules the next read, so at most one read is
 * pending. onPause stops the chain, and onDestroy releases the statics only if this instance still
 * owns them.
 */
package com.syvovio.acsmart.air.page1.pbqc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.messagecenter.MessageCenterActivity;
import com.syvovio.acsmart.air.systemsetting.SmartControlModeActivity;
import com.syvovio.acsmart.air.systemsetting.SystemTimingActivity;
import com.syvovio.acsmart.air.systemsetting.TimingActivity;
import com.syvovio.acsmart.air.util.AppThreadPool;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.util.XmppControl;


/**
 * 当前选中空调的控制首页. 每次回到前台都向空调要一次状态: 本地模式直接读空调(queryAllInfo, 之后定时逐项读),
 * 远程模式发 XMPP 查询, 应答由 XmppControl 交给状态解析, 写入 ACDataEngine.mStatus 后经
 * AirApplication.refreshHomepageUI() 刷新.
 */
public class HomePage extends BaseActivity {

	private static final String Tag = "HomePage";

	/** 首页上的基本控制, 首页不在时为 null(此时标题栏的语音控制不起作用). */
	public static BasicFunction mBasicFunction;
	public static HomePage mHomePage;

	private TitleBar mTitleBar;
	/**
	 * Holds the previous scan state, so setScanEnable acts only on an off-to-on change.
	 */
	private boolean mScanEnable;
	/** onCreate 已经要过状态, 第一次 onResume 不再要 */
	private boolean mStatusAsked;

	/** 本地模式在前台时读空调的间隔(毫秒) */
	private static final long LOCAL_READ_INTERVAL = 2000;
	/**
	 * True between onResume and onPause; it is checked on the UI thread after each local read to
	 * decide whether to schedule another.
	 */
	private boolean mResumed;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Posted with a delay after each local read completes; it performs the follow-up read (all =
	 * false), not the full reload.
	 */
	private final Runnable mLocalRead = new Runnable() {
		@Override
		public void run() {
			readLocal(false);
		}
	};

	/**
	 * Handed to AirApplication in onCreate and withdrawn in onDestroy; refreshUI ignores the call
	 * once this page is no longer the current one.
	 */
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

		// 远程模式先向空调要状态并稍等应答, 标题栏读开关状态时才不缺状态
		if (isRemoteUnit()) {
			queryStatus();
			mStatusAsked = true;
			// Polls at most 100 times with 20 ms sleeps, so onCreate blocks for up to about 2
			// seconds waiting for the first status field, then carries on without it on timeout.
			for (int i = 0; i < 100 && ACDataEngine.mStatus.ac0x0001 == null; i++) {
				SystemClock.sleep(20);
			}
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
		findViewById(R.id.home_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePage.this, MessageCenterActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		// Redraws from the cached status straight away, before the new query's result arrives.
		refreshUI();
		// The flag is used up by the first resume only, so every later resume queries again.
		if (mStatusAsked) {
			mStatusAsked = false;
		} else {
			queryStatus();
		}
	}

	@Override
	protected void onPause() {
		mResumed = false;
		// Removes any queued read; a read already running still finishes, then sees mResumed false
		// and does not reschedule.
		mHandler.removeCallbacks(mLocalRead);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A newer HomePage may already have replaced mHomePage, in which case the statics belong
		// to it and are left alone.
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
		// Modes 0 and 2 read the device directly; other modes go through isRemoteUnit, so a type-6
		// device there gets no query at all.
		if (ACDataEngine.mMode == 0 || ACDataEngine.mMode == 2) {
			readLocal(true);
		} else if (isRemoteUnit()) {
			// The serial and user name are captured on the calling thread, so the pooled task uses
			// the values current when the query was made.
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

	/**
	 * 本地模式读空调, 读到的值存入 LocalDataManage 后刷新. all 为 true 时清空缓存全部重读(打开时),
	 * 否则从开关机起逐项读(控制之后); 连接断开(室温-5000)或开关机读超时则保留上次的值.
	 * 在前台时每隔 LOCAL_READ_INTERVAL 再读一次, 各次在单线程池里依次进行.
	 */
	private void readLocal(final boolean all) {
		final ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
		if (controlSingleAc == null) {
			return;
		}
		controlSingleAc.setContext(this);
		AppThreadPool.getTheadPool(false).submit(new Runnable() {
			@Override
			public void run() {
				try {
					if (all) {
						UtilLog.d(Tag, "queryAllInfo " + controlSingleAc.queryAllInfo());
					} else {
						controlSingleAc.querySingleStatus(HomePage.this, 1, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshUI();
						// Removing first keeps only one pending read even if two reads finish
						// close together; the delay counts from the end of a read, so a read
						// taking 300 ms gives one start every 2300 ms.
						mHandler.removeCallbacks(mLocalRead);
						if (mResumed) {
							mHandler.postDelayed(mLocalRead, LOCAL_READ_INTERVAL);
						}
					}
				});
			}
		});
	}

	/** 远程模式下的空调(智能盒的状态在本机, 不用查询). */
	private static boolean isRemoteUnit() {
		ControlSingleAc ac = ACDataEngine.getSingleAc();
		// Needs a non-local mode, a selected controller with a web control part, and a device type
		// other than 6; a null at any step gives false rather than throwing.
		return ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2 && ac != null && ac.controlAcWeb != null
				&& ac.getDeviceType() != 6;
	}

	/** 按空调状态刷新控件, 开关状态已知时同步标题栏和遮罩. */
	private void refreshUI() {
		// Skips the call after onDestroy or on a page that has been replaced as mHomePage;
		// exceptions from refresh are only printed, so a bad status cannot crash the UI thread.
		if (mBasicFunction == null || mHomePage != this) {
			return;
		}
		try {
			int power = mBasicFunction.refresh();
			// A negative result skips the title bar; zero or above re-runs initial() so the power
			// button and overlay follow the new state.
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
		// Only an off-to-on change in a non-local mode asks the device; a null controller throws
		// inside the try and is just printed.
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
}
