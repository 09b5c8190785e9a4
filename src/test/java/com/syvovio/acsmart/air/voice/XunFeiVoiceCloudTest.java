/*
 * Drives voice control from end to end. A phrase placed in a system property is consumed when the
 * home page's voice button is clicked, and the resulting commands reach the AcUnitStandIn over
 * XMPP. The test then polls the unit's reported keys. A second test checks the table from phrase
 * to title-bar code directly.
 */
package com.syvovio.acsmart.air.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.HomePage;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Hosts;
import com.syvovio.acsmart.start.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.AcUnitStandIn;

/** 语音:说出的话变成标题栏的指令码,空调状态随之改变;听不懂的什么也不做。 */
@RunWith(RobolectricTestRunner.class)
public class XunFeiVoiceCloudTest {

	@After
	public void tearDown() {
		// Clearing the property keeps one test's phrase from being picked up by the next.
		System.clearProperty("acsmart.voice.phrase");
	}

	/**
	 * The property must be set before the click, because the click is what reads the phrase.
	 */
	private static void say(HomePage home, String phrase) {
		System.setProperty("acsmart.voice.phrase", phrase);
		home.findViewById(R.id.voice).performClick();
	}

	@Test
	public void spokenCommandsDriveTheUnit() throws Exception {
		Hosts.cloud();
		AcUnitStandIn unit = Hosts.xmpp().get("ACQ1V35GW000000000011001");
		Phone.wifi("HomeWiFi");
		HomePage home = App.home(0);
		// 标题栏的网络探测(到云端替身)成功后语音才可用:在那之前说的话不起作用,过一会儿再说
		long[] last = { 0 };
		assertTrue(App.waitUntil(() -> {
			if (System.currentTimeMillis() - last[0] > 1000) {
				last[0] = System.currentTimeMillis();
				say(home, "关机");
			}
			return "0".equals(unit.get("ac0x0001"));
		}, 15000));
		say(home, "开机");
		assertTrue(App.waitUntil(() -> "1".equals(unit.get("ac0x0001")), 10000));
		say(home, "二十四度");
		// "调高"从温度轮当前值起算:等应用收到空调 24 度的状态、温度轮也停在 24 度再说
		assertTrue(App.waitUntil(() -> "24.0".equals(unit.get("ac0x0502"))
				&& "24.0".equals(ACDataEngine.mStatus.ac0x0502) && HomePage.mBasicFunction.GetWheelSetNum() == 24f, 10000));
		say(home, "调高一度");
		assertTrue(App.waitUntil(() -> "25.0".equals(unit.get("ac0x0502")), 10000));
		say(home, "风速三");
		assertTrue(App.waitUntil(() -> "3".equals(unit.get("ac0x0504")), 10000));

		// Takes a snapshot of the unit's received messages, so the unrecognised phrase is judged
		// by adding no new message.
		int before = unit.received().size();
		say(home, "今天天气怎么样");
		// A condition that is never true makes waitUntil wait the full 500 ms, which gives any
		// stray command time to arrive.
		App.waitUntil(() -> false, 500);
		assertEquals(before, unit.received().size());
	}

	@Test
	public void phrasesMapToTheTitleBarCodes() {
		assertEquals(801, XunFeiVoiceCloud.getCommandCode("开机"));
		assertEquals(802, XunFeiVoiceCloud.getCommandCode("关机"));
		assertEquals(805, XunFeiVoiceCloud.getCommandCode("制热模式"));
		assertEquals(810, XunFeiVoiceCloud.getCommandCode("打开左右摆风"));
		assertEquals(813, XunFeiVoiceCloud.getCommandCode("关闭睡眠"));
		assertEquals(825, XunFeiVoiceCloud.getCommandCode("风速二"));
		assertEquals(823, XunFeiVoiceCloud.getCommandCode("6级风"));
		assertEquals(834, XunFeiVoiceCloud.getCommandCode("打开新风"));
		// Arabic and Chinese numerals are both accepted. 16 and 32 degrees map to codes 16 apart,
		// while 35 degrees lies outside that range and yields -1.
		assertEquals(850, XunFeiVoiceCloud.getCommandCode("16度"));
		assertEquals(866, XunFeiVoiceCloud.getCommandCode("三十二度"));
		assertEquals(-1, XunFeiVoiceCloud.getCommandCode("三十五度"));
		assertEquals(873, XunFeiVoiceCloud.getCommandCode("调低五度"));
		assertEquals(-1, XunFeiVoiceCloud.getCommandCode("唱首歌"));
	}
}
