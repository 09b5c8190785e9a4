/*
 * The constructor hands the activity to the currently selected air conditioner as its context.
 * setPower and setAirFresh then forward straight to ACDataEngine.getSingleAc().
 */
package com.syvovio.acsmart.air.basecontrol;

import android.app.Activity;

import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.entire.ACDataEngine;

/**
 * 基本控制命令(开关机, 新风), 转给当前空调 ACDataEngine.getSingleAc().
 */
public class BasicCommand {

	public BasicCommand(Activity activity) {
		// 本地模式的读写要用 Context
		ControlSingleAc controlSingleAc = ACDataEngine.getSingleAc();
		if (controlSingleAc != null && activity != null) {
			controlSingleAc.setContext(activity);
		}
	}

	/** 开关机: 1 开, 0 关. */
	public void setPower(byte power) {
		// Looks up the current unit on every call, so it follows a change of selection.
		ACDataEngine.getSingleAc().setPower(power);
	}

	/** 新风: 1 开, 0 关. */
	public void setAirFresh(byte fresh) {
		ACDataEngine.getSingleAc().setAirRefresh(fresh);
	}
}
