/*
 * Exercises the static UtilTools helpers with fixed inputs. They cover the mapping from model
 * string to device type, the wall-unit check, mobile-number validation, the eight-digit random
 * number and the red and yellow label spans. Each test calls the helpers directly and shares no
 * state with the others.
 */
package com.syvovio.acsmart.air.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** UtilTools 的公开方法:机型、挂机判断、手机号、随机数、彩色文字。 */
@RunWith(RobolectricTestRunner.class)
public class UtilToolsTest {

	@Test
	public void deviceTypeForEachSocPattern() {
		// Each pair holds a model string and its expected type code as text. The empty string and
		// an unmatched prefix such as "ZZZ-35GW" still get a code (4 and 3), so every input listed
		// here expects a number.
		String[][] cases = { { "", "4" }, { "KC1-A", "6" }, { "Q1D-26GW", "3" }, { "QC-35GW", "5" },
				{ "Q1V-35GW", "2" }, { "Q1V-72LW", "1" }, { "Q1V-xxGW", "4" }, { "PB1-35GW", "5" },
				{ "PB1-72LW", "4" }, { "Q1B-26GW", "5" }, { "Q1B-50LW", "4" }, { "Q1L-35GW", "5" },
				{ "Q1L-72LW", "4" }, { "ZZZ-35GW", "3" } };
		for (String[] c : cases) {
			// The model string is the assertion message, so a failure names the case that broke.
			assertEquals(c[0], Integer.parseInt(c[1]), UtilTools.getDeviceType(c[0]));
		}
		assertTrue(UtilTools.isWallAc(""));
		assertTrue(UtilTools.isWallAc("Q1V-35GW"));
		// Changing either the "35" or the "GW" part of "Q1V-35GW" turns the result false, so both
		// parts decide the answer.
		assertFalse(UtilTools.isWallAc("Q1V-72GW"));
		assertFalse(UtilTools.isWallAc("Q1V-35LW"));
	}

	@Test
	public void mobileNumberPatterns() {
		for (String no : new String[] { "13800138000", "14512345678", "15012345678", "17712345678", "18912345678" }) {
			assertTrue(no, UtilTools.isMobileNo(no));
		}
		// The rejected numbers cover the prefixes 154, 166 and 12, numbers of ten and twelve
		// digits, and a trailing letter.
		for (String no : new String[] { "15412345678", "16612345678", "12345678901", "1380013800", "138001380000", "1380013800a" }) {
			assertFalse(no, UtilTools.isMobileNo(no));
		}
	}

	@Test
	public void randomNumHasEightDistinctDigits() {
		for (int i = 0; i < 50; i++) {
			// %08d pads with leading zeros, so a result below 10000000 still shows eight
			// characters, and its zero must also be distinct. The loop runs 50 times because a
			// single random draw could pass by luck.
			String digits = String.format("%08d", UtilTools.randomNum());
			Set<Character> seen = new HashSet<>();
			for (char ch : digits.toCharArray()) {
				seen.add(ch);
			}
			assertEquals(digits, 8, digits.length());
			assertEquals(digits, 8, seen.size());
		}
	}

	@Test
	public void colouredLabels() {
		Spanned red = (Spanned) UtilTools.getRedLableTextView("故障");
		Spanned yellow = (Spanned) UtilTools.getYellowleTextView("提醒");
		assertEquals("故障", red.toString());
		// Only the first ForegroundColorSpan found over the whole text is checked.
		assertEquals(Color.RED, red.getSpans(0, red.length(), ForegroundColorSpan.class)[0].getForegroundColor());
		assertEquals("提醒", yellow.toString());
		assertEquals(Color.YELLOW, yellow.getSpans(0, yellow.length(), ForegroundColorSpan.class)[0].getForegroundColor());
	}
}
