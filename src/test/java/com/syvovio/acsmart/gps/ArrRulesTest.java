/*
 * Checks two appointment rules without the screens: the arrtime table keeps one row per serial
 * number, and Counter writes the remaining milliseconds into its TextView as "mm : ss".
 */
package com.syvovio.acsmart.gps;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 预约的规则:arrtime 每个 sn 一行;倒计时显示"分 : 秒"。 */
@RunWith(RobolectricTestRunner.class)
public class ArrRulesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void arrtimeKeepsOneRowPerSn() {
		new ArrDevDataBase(context).insertArrDev("sn1");
		new ArrDevDataBase(context).insertArrDev("sn1");
		ArrTimeDataBase times = new ArrTimeDataBase(context);
		// The second insert for sn1 replaces the first, so only the row with remain "300000"
		// survives, and sn2's row is not returned for sn1.
		times.insertArrTime("sn1", "600000", "1000");
		times.insertArrTime("sn1", "300000", "2000");
		times.insertArrTime("sn2", "60000", "2000");
		Cursor c = times.getDevArrTime("sn1");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("300000", c.getString(c.getColumnIndex("remain")));
		c.close();
	}

	@Test
	public void countdownShowsMinutesAndSeconds() {
		TextView view = new TextView(context);
		Counter counter = new Counter(3600000, 1000, view, null, context, true);
		// Seconds are truncated, so 7999 ms shows 7 s, and 125000 ms becomes 2 min 5 s.
		counter.onTick(7999);
		assertEquals("00 : 07", view.getText().toString());
		counter.onTick(60000);
		assertEquals("01 : 00", view.getText().toString());
		counter.onTick(125000);
		assertEquals("02 : 05", view.getText().toString());
	}
}
