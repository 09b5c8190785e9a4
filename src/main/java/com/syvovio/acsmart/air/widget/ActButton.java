/*
 * A Button subclass with only three constructors that pass their arguments straight to Button,
 * adding no behaviour of its own.
 */
package com.syvovio.acsmart.air.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 标题栏上的普通按钮(切换, 开关, 语音, 摄像).
 */
public class ActButton extends Button {

	public ActButton(Context context) {
		super(context);
	}

	public ActButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
