/*
 * Tests how command JSON is built and how a status reply is parsed. The reply path writes fields
 * into the static ACDataEngine.mStatus and posts messages to a handler on the main looper, and the
 * test collects those messages. setUp gives each test a fresh mStatus and clears mControlSingleAc,
 * so every test starts from an empty status.
 */
package com.syvovio.acsmart.air.control.webservice.json.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syvovio.acsmart.air.control.webservice.json.sockets.ResponseStatus;
import com.syvovio.acsmart.air.entire.ACDataEngine;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** 指令与状态应答的格式。 */
@RunWith(RobolectricTestRunner.class)
public class ConstuctDataFromServerTest {

	private final List<Message> posted = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain copies the message because the looper recycles the original after
			// handleMessage returns.
			posted.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() {
		ACDataEngine.mStatus = new ResponseStatus();
		ACDataEngine.mControlSingleAc = null;
	}

	@Test
	public void orderJsonCarriesCodeAndValue() throws Exception {
		// The fourth and fifth arguments are not checked here; only the five asserted keys are
		// pinned.
		JSONObject order = new JSONObject(new Utils().getAcOperateCommandCodeJson("order", "10001", "SN1", "1281", 0, 1284, "4"));
		assertEquals("order", order.getString("type"));
		assertEquals("10001", order.getString("uid"));
		assertEquals("SN1", order.getString("acsn"));
		assertEquals(1284, order.getInt("code"));
		assertEquals("4", order.getString("value"));
	}

	@Test
	public void replyFillsStatusAndPostsTheSmartModes() {
		String reply = "{\"msgtype\":\"mulitystatus\",\"acsn\":\"SN1\",\"ac0x0001\":\"1\",\"ac0x0502\":\"26.0\",\"ac0x0558\":\"010000\"}";
		new ConstuctDataFromServer(reply, "mulitystatus", null, handler, 19).constuct();
		// Posted messages reach handleMessage only when the main looper runs, so the queue is
		// drained before the asserts.
		ShadowLooper.idleMainLooper();
		assertEquals("1", ACDataEngine.mStatus.ac0x0001);
		assertEquals("26.0", ACDataEngine.mStatus.ac0x0502);
		assertEquals(1, posted.size());
		// Exactly one message is posted: the ac0x0558 field goes out alone as a JSON object with
		// what 65537, while the other fields only land in mStatus.
		assertEquals(65537, posted.get(0).what);
		assertEquals("{\"ac0x0558\":\"010000\"}", posted.get(0).obj);
	}

	@Test
	public void replyThatIsNotJsonChangesNothing() {
		new ConstuctDataFromServer("hello", "", null, handler, 19).constuct();
		ShadowLooper.idleMainLooper();
		// Non-JSON input leaves mStatus as set up and posts nothing, so the handler gets no word
		// of a parse failure.
		assertNull(ACDataEngine.mStatus.ac0x0001);
		assertEquals(0, posted.size());
	}
}
