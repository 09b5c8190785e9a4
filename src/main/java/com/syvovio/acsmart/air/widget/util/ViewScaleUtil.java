/*
 * Keeps one static scale factor, set by setScale and applied to text sizes by
 * scaleProcessTextView; until setScale succeeds the factor stays 1.
 */
package com.syvovio.acsmart.air.widget.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 按屏幕宽度缩放控件. 以 360dp 宽的屏幕为基准, setScale 记下当前屏幕相对基准的比例.
 */
public class ViewScaleUtil {

	private static final float BASE_WIDTH_DP = 360f;

	private static float mScale = 1f;

	public static void setScale(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		float density = dm.density > 0 ? dm.density : 1f;
		// Uses the shorter side, so the factor does not change with orientation. Example: 1440 px
		// at density 3.0 is 480 dp, giving 1.333.
		int width = Math.min(dm.widthPixels, dm.heightPixels);
		if (width > 0) {
			mScale = width / density / BASE_WIDTH_DP;
		}
	}

	/**
	 * 按比例缩放文字大小.
	 * 
	 * @param addSp
	 *            缩放前先加上的字号(sp), 0 表示只缩放原字号
	 */
	public static void scaleProcessTextView(TextView textView, int addSp) {
		if (textView == null) {
			return;
		}
		float add = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, addSp,
				textView.getResources().getDisplayMetrics());
		// getTextSize is already in px, so the result is set in px; scaling the same view twice
		// compounds the factor.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textView.getTextSize() + add) * mScale);
	}
}
