/*
 * Forwards smart-mode and timer commands from the UI to whichever air conditioner
 * ACDataEngine.getSingleAc() returns at the moment of each call. A new selection therefore takes
 * effect without creating a new SmartCommand. None of the setters checks for null, so a current
 * unit must exist before any of them is called. The two time setters also convert the hour and
 * minute into the device's packed time value and may echo the new time onto the row that triggered
 * them.
 */
package com.syvovio.acsmart.air.smartcontrol;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.systemsetting.TimeUtils;
import com.syvovio.aiip.stack.AiipDdfTimeT;

/**
 * 智能模式与定时命令, 转给当前空调 ACDataEngine.getSingleAc().
 * 定时方法的 View 参数是触发命令的控件, 可以为 null.
 */
public class SmartCommand {

	public SmartCommand(Context context) {
		ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
		// If either is null, the context update is skipped without error.
		if (controlSingleAc != null && context != null) {
			controlSingleAc.setContext(context);
		}
	}

	/** 舒适自适应 */
	public void setSelfAdaption(byte selfAdaption) {
		ACDataEngine.getSingleAc().setSelfAdaption(selfAdaption);
	}

	/** 识人 */
	public void setAutoScanpeoples(byte scanPeople) {
		ACDataEngine.getSingleAc().setAutoScanpeoples(scanPeople);
	}

	/** 风随人动/风逆人动 */
	public void setWindBlowAgainstHuman(int windBlowAgainstHuman) {
		ACDataEngine.getSingleAc().setWindBlowAgainstHuman(windBlowAgainstHuman);
	}

	/** 无人关机 */
	public void setNobodyPowerOff(byte param) {
		ACDataEngine.getSingleAc().setNobodyPowerOff(param);
	}

	/** 儿童看护 */
	public void setChildPeojectMode(byte childMode) {
		ACDataEngine.getSingleAc().setChildPeojectMode(childMode);
	}

	/** 智能换新风 */
	public void setAutoFreshMode(byte autoFresh) {
		ACDataEngine.getSingleAc().setAutoFreshMode(autoFresh);
	}

	/** 光感 */
	public void setLightSensation(int lightSensation) {
		ACDataEngine.getSingleAc().setLightSensation(lightSensation);
	}

	/** 定时开机开关: 1 开, 0 关 */
	public void setTimingPowerOn(int timingPowerOn, byte onRepeat, View view) {
		ACDataEngine.getSingleAc().setTimingPowerOn(timingPowerOn, onRepeat);
	}

	/** 定时关机开关: 1 开, 0 关 */
	public void setTimingPowerOff(int timingPowerOff, byte onRepeat, View view) {
		ACDataEngine.getSingleAc().setTimingPowerOff(timingPowerOff, onRepeat);
	}

	/** 定时开机时间; view 为定时列表的时间行时在行上显示新时间 */
	public void setTimingPowerOnTime(AiipDdfTimeT ddfTime, byte onRepeat, View view) {
		// The device gets the packed integer, and the original time object is passed alongside it.
		ACDataEngine.getSingleAc().setTimingPowerOnTime(toDeviceTime(ddfTime), onRepeat, ddfTime);
		showTime(view, R.string.time_set_on, ddfTime);
	}

	/** 定时关机时间; view 为定时列表的时间行时在行上显示新时间 */
	public void setTimingPowerOffTime(AiipDdfTimeT ddfTime, byte onRepeat, View view) {
		ACDataEngine.getSingleAc().setTimingPowerOffTime(toDeviceTime(ddfTime), onRepeat, ddfTime);
		showTime(view, R.string.time_set_off, ddfTime);
	}

	// 时间写成 "7:30" 的样子, 与 TimingItemClick 保存的一致
	private static void showTime(View view, int prefix, AiipDdfTimeT t) {
		// A null view, or a view without an info child, leaves the display unchanged.
		TextView info = view == null ? null : (TextView) view.findViewById(R.id.info);
		if (info != null) {
			// Only the minute is zero-padded, e.g. 7:05 shows as the prefix text followed by 7:05,
			// and 17:30 shows 17:30.
			info.setText(view.getContext().getString(prefix) + t.hour + ":" + (t.minute < 10 ? "0" : "") + t.minute);
		}
	}

	// 时分按设备的时间格式打包, 秒为 0
	private static int toDeviceTime(AiipDdfTimeT ddfTime) {
		// constuctHex returns (h<<12)|(m<<6)|s as a hex string, and parsing it back in base 16
		// gives the integer, e.g. 7:30 becomes 0x7780 = 30592.
		return Integer.valueOf(TimeUtils.constuctHex(ddfTime.hour, ddfTime.minute, 0), 16);
	}
}
