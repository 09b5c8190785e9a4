/*
 * Checks the custom toggle and wind buttons. A real touch sequence changes their state before the
 * click listener runs, while performClick alone leaves the state unchanged.
 */
package com.syvovio.acsmart.air.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 开关与风速按钮在触摸时改变状态,监听器读到的是新状态;performClick 不改变状态。 */
@RunWith(RobolectricTestRunner.class)
public class CheckButtonTest {

	private static void tap(View v) {
		// The view is first given a 100×40 frame, so a touch at (10,10) lands inside it and counts
		// as a tap.
		v.layout(0, 0, 100, 40);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The UP comes 50 ms after the DOWN at the same point, well short of the long-press
		// timeout, so it is a plain tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void touchTogglesBeforeTheListenerAndPerformClickDoesNot() {
		final CheckButton b = new CheckButton(RuntimeEnvironment.getApplication());
		final List<Boolean> seen = new ArrayList<>();
		// The listener records the state it sees, which proves the toggle happened before it ran.
		b.setOnClickListener(v -> seen.add(b.getCheckedStatus()));
		tap(b);
		assertTrue(b.getCheckedStatus());
		assertEquals(Boolean.TRUE, seen.get(0));
		b.performClick();
		assertTrue(b.getCheckedStatus());
		tap(b);
		assertFalse(b.getCheckedStatus());
	}

	@Test
	public void windButtonCyclesOnTouchFromSixToOne() {
		WindButton w = new WindButton(RuntimeEnvironment.getApplication());
		w.SetNum(6);
		w.performClick();
		assertEquals(6, w.GetNum());
		// From 6, a touch wraps round to 1.
		tap(w);
		assertEquals(1, w.GetNum());
	}
}
