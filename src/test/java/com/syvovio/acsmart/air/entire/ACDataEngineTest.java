package com.syvovio.acsmart.air.entire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvovio.acsmart.start.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudStandIn;

/** 帐号相关的云端调用:每个都到达替身并带回按其状态算出的应答。 */
@RunWith(RobolectricTestRunner.class)
public class ACDataEngineTest {

	private CloudStandIn cloud;
	private ACDataEngine engine;

	@Before
	public void setUp() throws Exception {
		cloud = Hosts.cloud();
		engine = new ACDataEngine();
		ACDataEngine.mUserID = "10001";
	}

	@Test
	public void accountCallsReachTheCloud() {
		assertTrue(engine.bindPhone("10001", "13912345678").contains("\"done\""));
		assertTrue(engine.getBindPhone("zhangsan@example.com").contains("13912345678"));
		engine.removeBindPhone("10001");
		assertTrue(!engine.getBindPhone("zhangsan@example.com").contains("13912345678"));
		// Binding the short number 123 yields an err reply instead of done.
		assertTrue(engine.bindPhone("10001", "123").contains("\"err\""));

		assertTrue(engine.tokenSet().contains("\"done\""));
		assertTrue(engine.setUserMood().contains("\"1\""));
		assertTrue(engine.getWebDeviceBaseInfo("ACQ1V35GW000000000011001", "Q1V-35GW").contains("V1.0.3"));

		assertTrue(engine.getCabGPS("10001").contains("\"0\""));
		engine.saveCabGPS("10001", 30.25f, 120.5f);
		assertTrue(engine.getCabGPS("10001").contains("1,30.25,120.5"));

		engine.uploadOrderToAliServer("{\"client\":{\"sn\":\"ACQ1V35GW000000000011001\",\"power\":1,\"temp\":26.0}}");
		assertEquals(1, cloud.device("ACQ1V35GW000000000011001").getAsJsonObject("lastState").get("power").getAsInt());
	}

	@Test
	public void aCallThatFailsReturnsNull() {
		cloud.stop();
		assertNull(engine.getWebDeviceList());
	}
}
