/*
 * Binds the home page's controls to the selected air conditioner. User input flows one way: each
 * click or wheel release reads the control's state and passes a command through send, which logs
 * and swallows failures so the UI keeps what the user chose. State flows the other way through
 * refresh, which reads ACDataEngine.getSingleAc() and, in remote mode, only the fields already
 * received in ACDataEngine.mStatus, then updates the buttons, the wheel, the tip views and the
 * status line without sending. mSentWheelItem links the two paths, so a wheel change made by
 * refresh is not sent back as a user change.
 */
package com.syvovio.acsmart.air.basecontrol;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.control.webservice.json.sockets.ResponseStatus;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.util.UtilLog;
import com.syvovio.acsmart.air.widget.CheckButton;
import com.syvovio.acsmart.air.widget.WindButton;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 首页上的基本控制: 温度轮, 五个模式, 左右/上下摆风, 睡眠, 电辅热和风速.
 * 每个控件被点击时把它当前的状态发给当前空调; refresh() 按空调的状态刷新显示.
 */
public class BasicFunction {

	private static final String Tag = "BasicFunction";

	/**
	 * These bound the wheel, whose item index is temperature minus 16: item 0 is 16 and item 16 is
	 * 32.
	 */
	public static final int MIN_TEMPERATURE = 16;
	public static final int MAX_TEMPERATURE = 32;

	/** 关机提示, 自动模式提示, 智能模式提示, 风随人动提示. 关机时只显示 onOffView. */
	public static View onOffView;
	public static View modeView;
	public static View smartModeView;
	public static View windForHumanView;

	/** 自动, 制冷, 制热, 除湿, 送风 */
	public CheckButton[] mModeCheckButton = new CheckButton[5];
	/** 各模式按钮对应的工作模式值(setMode); 第 0 个(自动)不用, 自动走 setAutoMode(1) */
	private static final int[] MODE_VALUES = { 0, 2, 1, 3, 4 };

	public BasicAdapter mBasicAdapter;

	private final Activity mActivity;
	private final WheelView mTempWheel;
	private final TextView mStateText;
	/**
	 * Holds the wheel item last sent or last set by refresh, or -1 until the constructor records
	 * the initial item. A released wheel is sent only when its item differs from this.
	 */
	private int mSentWheelItem = -1;

	/** 开关类功能按钮和风速按钮 */
	public static class BasicAdapter {
		/** 左右摆风 */
		public CheckButton mShuiPingFengXiangButton;
		/** 睡眠 */
		public CheckButton mRenGongShuiMianButton;
		/** 电辅热 */
		public CheckButton mDianJiaReButton;
		/** 上下摆风 */
		public CheckButton mVerticalButton;
		/** 风速 1~6 */
		public WindButton mFengSuWindButton;
	}

	/** activity 的内容须是 home_page 布局. */
	public BasicFunction(Activity activity) {
		mActivity = activity;

		onOffView = activity.findViewById(R.id.home_onoff_tip);
		modeView = activity.findViewById(R.id.home_mode_tip);
		smartModeView = activity.findViewById(R.id.home_smart_mode_tip);
		windForHumanView = activity.findViewById(R.id.home_wind_human_tip);
		mStateText = (TextView) activity.findViewById(R.id.home_state_text);

		mTempWheel = (WheelView) activity.findViewById(R.id.home_temp_wheel);
		mTempWheel.setViewAdapter(new NumericWheelAdapter(activity, MIN_TEMPERATURE, MAX_TEMPERATURE));
		mTempWheel.setVisibleItems(3);
		mTempWheel.setCyclic(false);
		// The wheel starts at 26 degrees (item 10) until refresh shows the unit's setting.
		mTempWheel.setCurrentItem(26 - MIN_TEMPERATURE);
		// 轮子没有变化回调: 手指抬起后看当前项是否变了, 变了就发送
		mTempWheel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					// Posted so the check runs after the wheel has processed this event. The
					// listener returns false, so the wheel still receives it.
					mTempWheel.post(new Runnable() {
						@Override
						public void run() {
							if (mTempWheel.getCurrentItem() != mSentWheelItem) {
								// Passing the item through SetWheelSetNum clamps it, shows it,
								// sends it and updates mSentWheelItem.
								SetWheelSetNum(GetWheelSetNum());
							}
						}
					});
				}
				return false;
			}
		});
		// The initial item is recorded as already sent, so touching the wheel without moving it
		// sends nothing.
		mSentWheelItem = mTempWheel.getCurrentItem();

		// This order (auto, cool, heat, dry, fan) must match the index used by MODE_VALUES,
		// modeIndexOf and modeName.
		int[] modeIds = { R.id.home_mode_auto, R.id.home_mode_cool, R.id.home_mode_heat, R.id.home_mode_dry,
				R.id.home_mode_fan };
		for (int i = 0; i < modeIds.length; i++) {
			mModeCheckButton[i] = (CheckButton) activity.findViewById(modeIds[i]);
			mModeCheckButton[i].setOnClickListener(new ModeClickListener(i));
		}

		mBasicAdapter = new BasicAdapter();
		mBasicAdapter.mShuiPingFengXiangButton = (CheckButton) activity.findViewById(R.id.home_horizontal_wind);
		mBasicAdapter.mRenGongShuiMianButton = (CheckButton) activity.findViewById(R.id.home_sleep);
		mBasicAdapter.mDianJiaReButton = (CheckButton) activity.findViewById(R.id.home_electrical_heating);
		mBasicAdapter.mVerticalButton = (CheckButton) activity.findViewById(R.id.home_vertical_wind);
		mBasicAdapter.mFengSuWindButton = (WindButton) activity.findViewById(R.id.home_wind_speed);

		mBasicAdapter.mShuiPingFengXiangButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the checked state as read at click time: 1 when checked, 0 otherwise.
				final int on = ((CheckButton) v).getCheckedStatus() ? 1 : 0;
				send("setHorizontalWind " + on, new Runnable() {
					public void run() {
						ACDataEngine.getSingleAc().setHorizontalWind(on);
					}
				});
			}
		});
		mBasicAdapter.mRenGongShuiMianButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sleep takes a byte, unlike the int taken by the other toggles.
				final byte on = (byte) (((CheckButton) v).getCheckedStatus() ? 1 : 0);
				send("setSleep " + on, new Runnable() {
					public void run() {
						ACDataEngine.getSingleAc().setSleep(on);
					}
				});
			}
		});
		mBasicAdapter.mDianJiaReButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int on = ((CheckButton) v).getCheckedStatus() ? 1 : 0;
				send("setElectricalHeating " + on, new Runnable() {
					public void run() {
						ACDataEngine.getSingleAc().setElectricalHeating(on);
					}
				});
			}
		});
		mBasicAdapter.mVerticalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int on = ((CheckButton) v).getCheckedStatus() ? 1 : 0;
				send("setVerticalWind " + on, new Runnable() {
					public void run() {
						ACDataEngine.getSingleAc().setVerticalWind(on);
					}
				});
			}
		});
		mBasicAdapter.mFengSuWindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 智能盒只有 1~4 档和 5 (强风), 5 之后回到 1
				if (((WindButton) v).GetNum() > 5 && ACDataEngine.getSingleAc().getDeviceType() == 6) {
					((WindButton) v).SetNum(WindButton.MIN_NUM);
				}
				// Read after the wrap above, so for device type 6 a speed above 5 is sent as
				// WindButton.MIN_NUM. For example, 6 is sent as MIN_NUM.
				final int speed = ((WindButton) v).GetNum();
				send("setWindSpeed " + speed, new Runnable() {
					public void run() {
						ACDataEngine.getSingleAc().setWindSpeed(speed);
					}
				});
			}
		});
	}

	/** 模式按钮: 选中本按钮, 其余取消, 再下发该模式. */
	private class ModeClickListener implements View.OnClickListener {
		private final int index;

		ModeClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// The selection is shown before sending, so the button stays selected even if send
			// fails.
			showMode(index);
			if (index == 0) {
				// Auto is a separate flag, not a mode value: index 0 sends setAutoMode(1) and
				// never calls setMode.
				send("setAutoMode 1", new Runnable() {
					public void run() {
						ACDataEngine.getSingleAc().setAutoMode(1);
					}
				});
			} else {
				// MODE_VALUES maps the button index to the mode value: cool sends 2, heat 1, dry 3
				// and fan 4.
				final int mode = MODE_VALUES[index];
				send("setMode " + mode, new Runnable() {
					public void run() {
						ACDataEngine.getSingleAc().setMode(mode);
					}
				});
			}
		}
	}

	// 下发失败(如远程通道未建立)只记日志, 界面保持
	private static void send(String what, Runnable command) {
		UtilLog.i(Tag, what);
		try {
			// Runs on the calling thread. Any Exception from getSingleAc() or the command,
			// including a NullPointerException when no unit is selected, is logged instead of
			// propagated.
			command.run();
		} catch (Exception e) {
			e.printStackTrace();
			UtilLog.e(Tag, what + " failed: " + e);
		}
	}

	/** 把温度限制在 16~32 度, 显示在温度轮上并下发. */
	public void SetWheelSetNum(float num) {
		// For example, 33.4 rounds to 33 and is clamped to 32, while 15.6 rounds to 16.
		final int temperature = showTemperature(num);
		// The item is recorded before sending, so a later release on the same item is not sent
		// again.
		mSentWheelItem = mTempWheel.getCurrentItem();
		send("setTemperature " + temperature, new Runnable() {
			public void run() {
				ACDataEngine.getSingleAc().setTemperature(temperature);
			}
		});
	}

	/** 温度轮当前显示的温度. */
	public float GetWheelSetNum() {
		// Returns the wheel item plus 16, so item 10 gives 26.
		return MIN_TEMPERATURE + mTempWheel.getCurrentItem();
	}

	// 只显示不下发, 返回显示的整数温度
	private int showTemperature(float num) {
		// Math.round rounds halves up, so 25.5 becomes 26.
		int temperature = Math.round(num);
		if (temperature < MIN_TEMPERATURE) {
			temperature = MIN_TEMPERATURE;
		} else if (temperature > MAX_TEMPERATURE) {
			temperature = MAX_TEMPERATURE;
		}
		// Only moves the wheel: nothing is sent and mSentWheelItem is not changed here.
		mTempWheel.setCurrentItem(temperature - MIN_TEMPERATURE);
		return temperature;
	}

	// 选中第 index 个模式按钮, index 为 -1 时全不选
	private void showMode(int index) {
		for (int i = 0; i < mModeCheckButton.length; i++) {
			mModeCheckButton[i].setCheckedStatus(i == index);
		}
	}

	/**
	 * 按当前空调的状态刷新显示, 不下发命令. 远程模式下状态异步到达, 尚未到达的字段跳过.
	 * 
	 * @return 1 开机, 0 关机, -1 开关状态未知
	 */
	public int refresh() {
		ControlSingleAc ac = ACDataEngine.getSingleAc();
		if (ac == null) {
			return -1;
		}
		ResponseStatus st = ACDataEngine.mStatus;
		// Remote means any engine mode other than 0 and 2. When not remote, or for device type 6,
		// every field is read from ac directly.
		boolean remote = ACDataEngine.mMode != 0 && ACDataEngine.mMode != 2;
		// 设备类型 6 的多数读数来自智能盒, 不读 mStatus
		boolean box = ac.getDeviceType() == 6;

		// Stays -1 while the power state is unknown, which also leaves the tip views and the
		// status text untouched.
		int power = -1;
		if (!remote || box || has(st.ac0x0001)) {
			power = ac.getPower() == 1 ? 1 : 0;
		}

		float setTemp = -1;
		if (!remote || box || has(st.ac0x0502)) {
			// 智能盒的设定温度在它保存的状态里
			setTemp = (float) (box ? ac.getTemperatureCurrent() : ac.getTemperature());
			// A value of 0 or below counts as missing and leaves the wheel as it was. setTemp is
			// kept for the status text check below.
			if (setTemp > 0) {
				showTemperature(setTemp);
				// Marks the shown item as sent, so the wheel move made by refresh is not sent back
				// on the next release.
				mSentWheelItem = mTempWheel.getCurrentItem();
			}
		}

		int modeIndex = -1;
		// Auto mode takes priority over the stored mode and, in remote mode, is checked without
		// waiting for ac0x0503.
		if (ac.getAutoMode() == 1) {
			modeIndex = 0;
		} else if (!remote || box || has(st.ac0x0503)) {
			modeIndex = modeIndexOf(ac.getMode());
		}
		// An unknown mode value (-1) leaves the mode buttons as they were instead of clearing
		// them.
		if (modeIndex >= 0) {
			showMode(modeIndex);
		}

		if (!remote || box || has(st.ac0x0504)) {
			mBasicAdapter.mFengSuWindButton.SetNum(ac.getWindSpeed());
		}
		// Horizontal swing is updated on every refresh, with no check that the field has been
		// received.
		mBasicAdapter.mShuiPingFengXiangButton.setCheckedStatus(ac.getHorizontalWind() == 1);
		if (!remote || box || has(st.ac0x0506)) {
			mBasicAdapter.mVerticalButton.setCheckedStatus(ac.getVerticalWind() == 1);
		}
		if (!remote || box || has(st.ac0x0508)) {
			mBasicAdapter.mRenGongShuiMianButton.setCheckedStatus(ac.getSleep() == 1);
		}
		if (!remote || box || has(st.ac0x0509)) {
			mBasicAdapter.mDianJiaReButton.setCheckedStatus(ac.getElectricalHeating() == 1);
		}

		// 提示条
		if (power >= 0) {
			boolean on = power == 1;
			onOffView.setVisibility(on ? View.GONE : View.VISIBLE);
			// The auto tip needs power on and the auto button (index 0) chosen by this refresh.
			modeView.setVisibility(on && modeIndex == 0 ? View.VISIBLE : View.GONE);
			smartModeView.setVisibility(on && ac.getAutoFreshStatus() == 1 ? View.VISIBLE : View.GONE);
			int windForHuman = ac.getWindBlowForHuman();
			// A value of 1 or 2 picks the follow or against text. Any other value hides the tip.
			if (on && (windForHuman == 1 || windForHuman == 2)) {
				((TextView) windForHumanView).setText(windForHuman == 1 ? R.string.home_wind_follow_tip
						: R.string.home_wind_against_tip);
				windForHumanView.setVisibility(View.VISIBLE);
			} else {
				windForHumanView.setVisibility(View.GONE);
			}
		}

		// 状态文字: 运行中 · 制冷 · 设定26℃ · 室温25.5℃
		if (mStateText != null && power >= 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(mActivity.getString(power == 1 ? R.string.home_state_on : R.string.home_state_off));
			if (power == 1 && modeIndex >= 0) {
				sb.append(" · ").append(modeName(modeIndex));
			}
			// Shows the wheel's value, so a set temperature of 25.6 appears as 26.
			if (power == 1 && setTemp > 0) {
				sb.append(" · ").append(mActivity.getString(R.string.home_state_set_temp, GetWheelSetNum()));
			}
			// Room temperature does not use the device type 6 shortcut: in remote mode it needs
			// ac0x0510 even for that type.
			if (!remote || has(st.ac0x0510)) {
				double room = ac.getTemperatureIndoor();
				// Values at or below -50, and exactly 0, are treated as no reading and left out.
				if (room > -50 && room != 0) {
					sb.append(" · ").append(mActivity.getString(R.string.home_state_room_temp, room));
				}
			}
			mStateText.setText(sb.toString());
		}
		return power;
	}

	/**
	 * index must be 0 to 4, in the same order as mModeCheckButton.
	 */
	private String modeName(int index) {
		int[] names = { R.string.home_mode_auto, R.string.home_mode_cool, R.string.home_mode_heat,
				R.string.home_mode_dry, R.string.home_mode_fan };
		return mActivity.getString(names[index]);
	}

	// 工作模式值 -> 模式按钮序号; 智能盒把送风记为 5
	private static int modeIndexOf(int mode) {
		// Inverse of MODE_VALUES, with 5 also mapping to the fan button. For example, mode 1 gives
		// index 2 (heat).
		switch (mode) {
		case 2:
			return 1;
		case 1:
			return 2;
		case 3:
			return 3;
		case 4:
		case 5:
			return 4;
		default:
			return -1;
		}
	}

	/**
	 * A status field counts as received when it is neither null nor empty.
	 */
	private static boolean has(String field) {
		return !TextUtils.isEmpty(field);
	}
}
