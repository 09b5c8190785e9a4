package com.syvovio.acsmart.air.page1.pbqc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.acsmart.air.basecontrol.BasicFunction;
import com.syvovio.acsmart.air.control.ControlSingleAc;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.widget.CheckButton;
import com.syvovio.acsmart.air.widget.WindButton;
import com.syvovio.acsmart.start.App;
import com.syvovio.acsmart.start.Phone;
import com.syvovio.ippctrl.IppPlatform;
import com.syvovio.ippmodel.IppAirConditionner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.IntSupplier;

/** 直连模式:手机连上空调自己的 WiFi,局域网内的空调(SDK 替身)列在设备列表,首页读写它。 */
@RunWith(RobolectricTestRunner.class)
public class LocalControlTest {

	private static final String SN = "ACLAN0000000000000000001";
	private HomePage home;

	@Before
	public void setUp() throws Exception {
		IppPlatform.reload();
		Phone.wifi("ACLAN00000000000000001");
		Activity devList = App.boot();
		assertTrue(devList instanceof DevList);
		assertEquals(0, ACDataEngine.mMode);
		ListView list = (ListView) devList.findViewById(R.id.dev_list);
		assertEquals(2, list.getAdapter().getCount());
		// getView with a null convertView builds a fresh row view whose click handler selects
		// position 0.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ac_online_image_net).performClick();
		home = (HomePage) App.next(devList, 5000);
		assertTrue(App.waitUntil(() -> state().startsWith("运行中"), 10000));
	}

	private String state() {
		return ((TextView) home.findViewById(R.id.home_state_text)).getText().toString();
	}

	@Test
	public void directConnectionOpensTheUnitsState() throws Exception {
		assertEquals(SN, ACDataEngine.getSingleAc().sn);
		assertEquals("运行中 · 制热 · 设定 26℃ · 室温 28.5℃", state());
		BasicFunction f = HomePage.mBasicFunction;
		assertTrue(f.mModeCheckButton[2].getCheckedStatus());
		assertEquals(2, f.mBasicAdapter.mFengSuWindButton.GetNum());
		assertFalse(f.mBasicAdapter.mShuiPingFengXiangButton.getCheckedStatus());
		assertTrue(f.mBasicAdapter.mVerticalButton.getCheckedStatus());
	}

	@Test
	public void aRowWhoseUnitLeftTheLanIsNotPicked() {
		// 第二台空调已不在局域网里, 列表还留着它的行: 选它失败, 不能再控制上一台
		ACDataEngine.mApp.getmIppDevices().removeIf(d -> !SN.equals(d.getUUID() + ""));
		// Picking that row must return false and clear the single AC to null rather than leave the
		// previous unit selected.
		assertFalse(ACDataEngine.mApp.constructSingleAc(1));
		assertNull(ACDataEngine.getSingleAc());
	}

	private IppAirConditionner unit() {
		return ACDataEngine.getSingleAc().controlAcLocal;
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** 等空调替身和首页读回的缓存都到 value. */
	private void waitFor(IntSupplier atUnit, IntSupplier readBack, int value) throws InterruptedException {
		assertTrue("unit " + atUnit.getAsInt() + " read back " + readBack.getAsInt() + " want " + value,
				App.waitUntil(() -> atUnit.getAsInt() == value && readBack.getAsInt() == value, 10000));
	}

	@Test
	public void settingsReachTheUnitAndAreReadBack() throws Exception {
		ControlSingleAc ac = ACDataEngine.getSingleAc();
		BasicFunction f = HomePage.mBasicFunction;
		View onoff = home.findViewById(R.id.devonoff);
		onoff.performClick();
		confirm();
		// Power 0 is checked on both sides, and the off state line shows only the room
		// temperature.
		waitFor(() -> unit().getPowerMode(), ac::getPower, 0);
		assertTrue(App.waitUntil(() -> state().equals("已关机 · 室温 28.5℃"), 5000));
		onoff.performClick();
		confirm();
		waitFor(() -> unit().getPowerMode(), ac::getPower, 1);

		f.mModeCheckButton[1].performClick();
		// Mode button 1 becomes work mode 2 on the SDK side, and the state line reads cooling.
		waitFor(() -> unit().getWorkMode(), ac::getMode, 2);
		f.SetWheelSetNum(20);
		// Both sides are cast to int before comparing, so 20.5 would pass as 20.
		waitFor(() -> (int) unit().getTemprature(), () -> (int) ac.getTemperature(), 20);
		assertTrue(App.waitUntil(() -> state().equals("运行中 · 制冷 · 设定 20℃ · 室温 28.5℃"), 5000));

		WindButton wind = f.mBasicAdapter.mFengSuWindButton;
		wind.SetNum(4);
		wind.performClick();
		waitFor(() -> unit().getFunSpeedMode(), ac::getWindSpeed, 4);
		CheckButton vertical = f.mBasicAdapter.mVerticalButton;
		vertical.setCheckedStatus(false);
		vertical.performClick();
		waitFor(() -> unit().getFanDirectionVMode(), ac::getVerticalWind, 0);
		CheckButton horizontal = f.mBasicAdapter.mShuiPingFengXiangButton;
		horizontal.setCheckedStatus(true);
		horizontal.performClick();
		waitFor(() -> unit().getFanDirectionHMode(), ac::getHorizontalWind, 1);
		// After another 500 ms the widgets must still show what was sent rather than snap back
		// from a later read.
		App.waitUntil(() -> false, 500);
		assertTrue(horizontal.getCheckedStatus());
		assertFalse(vertical.getCheckedStatus());
		assertEquals(4, wind.GetNum());
	}

	@Test
	public void lostLinkKeepsWhatWasRead() throws Exception {
		// 局域网连接断开: SDK 对这台空调读到室温 -5000, 别的读数不可信
		ACDataEngine.getSingleAc().controlAcLocal = new IppAirConditionner(new JSONObject("{\"uuid\":\"" + SN
				+ "\",\"deviceId\":1,\"devicetype\":\"1\",\"state\":{\"roomTemperature\":-5000,\"workMode\":3,\"temprature\":18}}"));
		BasicFunction f = HomePage.mBasicFunction;
		f.mModeCheckButton[1].performClick();
		// After 2500 ms of reads, mode button 2 must be checked again and the state line must keep
		// heating, 26 and 28.5 from the earlier read.
		App.waitUntil(() -> false, 2500);
		assertTrue(App.waitUntil(() -> f.mModeCheckButton[2].getCheckedStatus(), 5000));
		assertEquals("运行中 · 制热 · 设定 26℃ · 室温 28.5℃", state());
	}
}
