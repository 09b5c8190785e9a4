/*
 * Tests the smart box's infrared frame rules. Setters on SmartBoxUtil and OperConstanByte write
 * static bit arrays and flags in ConstantByte, and ACDataEngine.sBoxStatus builds the frame string
 * from them; the tests compare that string or the raw bits. knownState resets everything through
 * initData before setting a fixed state, so tests that call it do not inherit each other's
 * leftovers. The last two tests run the app against a one-unit LAN list and run SmartDemo in a
 * separate JVM.
 */
package com.syvovio.acsmart.air.page1.box;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.HomePage;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Phone;
import com.syvovio.aiip.stack.AiipDdfTimeT;
import com.syvovio.ippctrl.IppPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** 智能盒的红外帧:已知状态的帧与校验和、保存恢复、风速与模式编码;直连控制;SmartDemo 命令。 */
@RunWith(RobolectricTestRunner.class)
public class SmartBoxRulesTest {

	/** 20℃ 制热, 开机, 上下摆风, 电辅热, 睡眠, 空气清洁 2, 室温 -37, 强劲风, 定时开 07:45, 关 22:13, 时钟 22:27 */
	private static void knownState() {
		SmartBoxUtil.initData();
		// C3 is set directly here; savedStateIsRestoredBitForBit changes it to show that it is
		// saved and restored too.
		ConstantByte.C3 = 0;
		SmartBoxUtil.setSmartmode(1);
		SmartBoxUtil.setTemp(20);
		SmartBoxUtil.setPower(1);
		SmartBoxUtil.setWindDirection(1, "Ver");
		SmartBoxUtil.setWarmHot(1);
		SmartBoxUtil.setSleep(1);
		SmartBoxUtil.setAirClean("2");
		OperConstanByte.saveSign((byte) 1);
		OperConstanByte.saveTempIndoor("37");
		// Speed 2 is set before 5, and the order is kept as written; the encoding test notes that
		// speed 5 only adds the strong-wind bit.
		SmartBoxUtil.setSpeed(2);
		SmartBoxUtil.setSpeed(5);
		SmartBoxUtil.saveTimeOnStatus("on", 1);
		SmartBoxUtil.setTimeOn(new AiipDdfTimeT((byte) 7, (byte) 45));
		SmartBoxUtil.setTimeOff(new AiipDdfTimeT((byte) 22, (byte) 13));
		OperConstanByte.saveTimehour("22");
		OperConstanByte.saveTimeminute("27");
	}

	/**
	 * Appends each byte's decimal value, so arrays holding only 0 and 1 read as a bit string; a
	 * larger value would print several digits.
	 */
	private static String bits(byte[] a) {
		StringBuilder sb = new StringBuilder();
		for (byte b : a) {
			sb.append(b);
		}
		return sb.toString();
	}

	@Test
	public void knownStateGivesItsFrameAndChecksum() {
		knownState();
		// The whole frame is pinned, so any change to bit placement or the checksum breaks this
		// match.
		assertEquals("567000001A025CA5870D162D1B1684", ACDataEngine.sBoxStatus.getInfraredOrders());
	}

	@Test
	public void savedStateIsRestoredBitForBit() {
		knownState();
		// Moving away from knownState here (a half-degree temperature, a speed string and C3)
		// shows that the restore brings back these values rather than the defaults.
		SmartBoxUtil.setTemp(20.5f);
		OperConstanByte.saveSpeed("1");
		ConstantByte.C3 = 1;
		String frame = ACDataEngine.sBoxStatus.getInfraredOrders();
		PropertyUtil.saveCurrentProperty(ACDataEngine.sBoxStatus, "SBTEST");
		// The state is reset to knownState before restoring, so only the saved file can bring back
		// the changed values.
		knownState();
		PropertyUtil.recoveryStatusFromFile("SBTEST");
		assertEquals(frame, ACDataEngine.sBoxStatus.getInfraredOrders());
	}

	@Test
	public void shortValuesFillTheirBitsFromTheRight() {
		knownState();
		OperConstanByte.saveTempIndoor("20");
		// In the six-bit field, 20 becomes binary 10100 padded on the left with one 0.
		assertEquals("010100", bits(ConstantByte.G5_G0TempIndoor));
		OperConstanByte.saveAirbath("7");
		OperConstanByte.saveAirbath("1");
		// Writing 1 after 7 leaves 001, not 111, so each save clears the field's bits before
		// setting them.
		assertEquals("001", bits(ConstantByte.E4_E2airbath));
	}

	@Test
	public void speedAndModeEncodings() {
		SmartBoxUtil.initData();
		// 风速 0..5 -> D1D0 C0 H7 (5 只加强劲位)
		String[] speedBits = { "00 0 0", "10 1 0", "10 0 0", "11 0 0", "01 0 0", "01 0 1" };
		for (int speed = 0; speed <= 5; speed++) {
			SmartBoxUtil.setSpeed(speed);
			assertEquals(speedBits[speed], bits(ConstantByte.D1_D0speed) + " " + ConstantByte.C0 + " " + ConstantByte.H7StrongSpeed);
			assertEquals(speed, OperConstanByte.getSpeed());
		}
		String[] modeBits = { "", "001", "010", "011", "101", "101" };
		for (int mode = 1; mode <= 5; mode++) {
			SmartBoxUtil.setSmartmode(mode);
			assertEquals(modeBits[mode], bits(ConstantByte.D6_D4smartmode));
			// Modes 4 and 5 encode the same bits, 101, and getMode reports 5 for both.
			assertEquals(mode == 4 ? 5 : mode, OperConstanByte.getMode());
		}
		SmartBoxUtil.setSmartmode(9);
		// Mode 9 turns on the auto flag and reads back as mode 0; setting mode 2 afterwards clears
		// the flag again.
		assertEquals(1, OperConstanByte.getAutoMode());
		assertEquals(0, OperConstanByte.getMode());
		SmartBoxUtil.setSmartmode(2);
		assertEquals(0, OperConstanByte.getAutoMode());
		assertEquals(2, OperConstanByte.getMode());
	}

	@Test
	public void localChangeReachesTheLanUnitAsItsFrame() throws Exception {
		File units = File.createTempFile("lan-box", ".json");
		units.deleteOnExit();
		Files.write(units.toPath(), ("{\"units\":[{\"uuid\":\"SBLAN0000000000000000006\",\"deviceId\":6,"
				+ "\"devicetype\":\"6\",\"acType\":\"KC1-A\",\"state\":{\"roomTemperature\":27.0}}]}").getBytes(StandardCharsets.UTF_8));
		// The property points the LAN platform at this one-unit file, and reload picks it up. The
		// finally block clears the property and reloads so later tests see the default list.
		System.setProperty("acsmart.lan.units", units.getPath());
		try {
			IppPlatform.reload();
			Phone.wifi("ACLAN00000000000000001");
			// With this WiFi name, boot is expected to reach the device list, whose first row is
			// then opened.
			Activity devList = App.boot();
			ListView list = (ListView) devList.findViewById(R.id.dev_list);
			list.getAdapter().getView(0, null, list).findViewById(R.id.ac_online_image_net).performClick();
			App.next(devList, 5000);
			HomePage.mBasicFunction.SetWheelSetNum(20);
			// After one change from the home page, the frame held by the local control must equal
			// the one sBoxStatus builds.
			String frame = ACDataEngine.getSingleAc().controlAcLocal.getIRArrayParameters();
			assertEquals(ACDataEngine.sBoxStatus.getInfraredOrders(), frame);
			// Besides equality, the characters at positions 2 and 3 of the frame are pinned to a
			// fixed value.
			assertEquals("70", frame.substring(2, 4));
		} finally {
			System.clearProperty("acsmart.lan.units");
			IppPlatform.reload();
		}
	}

	/** README 的命令: mvn test-compile 之后 java -cp target/classes ...SmartDemo */
	@Test
	public void smartDemoRunsAsAPlainJavaMain() throws Exception {
		// The compiled classes run in a child JVM from the same Java home, with its output shown
		// through inheritIO; an exit code of 0 is required. The relative classpath depends on the
		// working directory.
		Process demo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
				SmartDemo.class.getName()).inheritIO().start();
		assertEquals(0, demo.waitFor());
	}
}
