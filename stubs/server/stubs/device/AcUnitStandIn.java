package stubs.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for an air conditioner on the cloud (a device, not rebuilt): it logs in to the XMPP
 * server as its unit (account = acsn, password = acsn), keeps the unit's state as the ac0x....
 * status fields, applies each order it receives (command code N sets field ac0x + hex(N)) and
 * answers every message with the unit's whole status, in the JSON shape the app's
 * ConstuctDataFromServer parses: {"msgtype":type,"acsn":sn,"ac0x0001":"1",...}. A smart box
 * (model KC1) takes its settings from the infrared frame of order 1 instead.
 */
public class AcUnitStandIn {

	public final String acsn;
	private final Map<String, String> state = new LinkedHashMap<>();
	private final List<String> received = new ArrayList<>();
	private final XMPPTCPConnection connection;
	/** The chat of the phone that spoke last; messages from the unit go there. */
	private Chat phone;

	public AcUnitStandIn(String host, int port, String service, String acsn, String acmodel, String swver) {
		this.acsn = acsn;
		String[][] seed = {
				{ "0001", "1" }, { "0501", "0" }, { "0502", "26.0" }, { "0503", "2" }, { "0504", "2" },
				{ "0505", "0" }, { "0506", "0" }, { "0507", "0" }, { "0508", "0" }, { "0509", "0" },
				{ "050B", "0" }, { "050C", "8:00" }, { "050D", "0" }, { "050E", "22:00" }, { "050F", "0" },
				{ "0510", "27.5" }, { "0514", "55" }, { "0516", "1" }, { "0517", "30000" }, { "0518", "31.0" },
				{ "051F", "0" }, { "0520", "0" }, { "0522", "0" }, { "0526", "0" }, { "0529", "0" },
				{ "052A", "0" }, { "052F", swver }, { "0539", acmodel }, { "053A", "0" }, { "0540", "0" },
				{ "0546", "0" }, { "0548", "0" }, { "0549", "0.0" }, { "054B", "0" }, { "054D", "0" },
				{ "054F", "0" }, { "0550", "0" }, { "0551", "0" }, { "0552", "0" }, { "0555", "0" } };
		for (String[] kv : seed) {
			state.put("ac0x" + kv[0], kv[1]);
		}
		ConnectionConfiguration config = new ConnectionConfiguration(host, port, service);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		connection = new XMPPTCPConnection(config);
	}

	/** Logs in as the unit and starts answering. */
	public void start() throws Exception {
		connection.connect();
		connection.login(acsn.toLowerCase(Locale.US), acsn, "unit");
		ChatManager.getInstanceFor(connection).addChatListener(new ChatManagerListener() {
			@Override
			public void chatCreated(Chat chat, boolean createdLocally) {
				chat.addMessageListener(new MessageListener() {
					@Override
					public void processMessage(Chat c, Message msg) {
						if (msg.getBody() != null) {
							onMessage(c, msg.getBody());
						}
					}
				});
			}
		});
	}

	public void stop() {
		try {
			connection.disconnect();
		} catch (Exception e) {
			// already gone
		}
	}

	/** The unit's status field, e.g. "ac0x0001". */
	public synchronized String get(String field) {
		return state.get(field);
	}

	/** Every message body the unit received, oldest first. */
	public synchronized List<String> received() {
		return new ArrayList<>(received);
	}

	void onMessage(Chat chat, String body) {
		String reply;
		synchronized (this) {
			received.add(body);
			phone = chat;
			JsonObject msg;
			try {
				msg = JsonParser.parseString(body).getAsJsonObject();
			} catch (Exception e) {
				return;
			}
			String type = "status";
			if (msg.has("phone")) {
				// GPS appointment: the phone asks the unit to turn on
				JsonObject phone = msg.getAsJsonObject("phone");
				state.put("ac0x0001", phone.has("power") ? phone.get("power").getAsString() : "1");
			} else {
				type = msg.has("type") ? msg.get("type").getAsString() : "status";
				if ("order".equals(type) && msg.has("code")) {
					apply(msg.get("code").getAsInt(), msg.get("value").getAsString());
				}
			}
			reply = status(type);
		}
		try {
			chat.sendMessage(reply);
		} catch (Exception e) {
			// the phone went away
		}
	}

	/**
	 * Sends the phone a message of the unit: msgtype "fault" or "remind", with the cloud's message
	 * id, its errType (e.g. ac0x0534), title and info, stamped with the unit's time.
	 */
	public void sendMessage(String msgtype, String id, String errType, String title, String info) throws Exception {
		JsonObject o = new JsonObject();
		o.addProperty("msgtype", msgtype);
		o.addProperty("acsn", acsn);
		o.addProperty("id", id);
		o.addProperty("errType", errType);
		o.addProperty("title", title);
		o.addProperty("info", info);
		o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		Chat to;
		synchronized (this) {
			to = phone;
		}
		if (to == null) {
			throw new IllegalStateException("no phone has spoken to " + acsn);
		}
		to.sendMessage(o.toString());
	}

	/**
	 * One order: command code N sets status field ac0x + hex(N); a work mode ends auto mode. Timer
	 * orders carry the phone's clock first ("HH:mm-flag", "HH:mm-HH:mm"): the unit keeps the part
	 * after it.
	 */
	public void apply(int code, String value) {
		if (code == 1 && state.get("ac0x0539").contains("KC1")) {
			applyFrame(value);
			return;
		}
		if (code >= 1291 && code <= 1294 && value.contains("-")) {
			value = value.substring(value.lastIndexOf('-') + 1);
		}
		state.put(String.format(Locale.US, "ac0x%04X", code), value);
		if (code == 1283) {
			state.put("ac0x0501", "0");
		}
	}

	/**
	 * A smart box (model KC1) gets order 1 as its 15-byte infrared frame (hex; the last byte is the
	 * sum of the nibbles before it): the unit takes power, auto, mode, set point, fan, swings, sleep,
	 * heater and both timers from it. A frame with a wrong header or sum is ignored.
	 */
	private void applyFrame(String hex) {
		if (!hex.matches("[0-9A-Fa-f]{30,31}")) {
			return;
		}
		int[] b = new int[14];
		int sum = 0;
		for (int i = 0; i < 14; i++) {
			b[i] = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			sum += (b[i] >> 4) + (b[i] & 15);
		}
		if (b[0] != 0x56 || Integer.parseInt(hex.substring(28), 16) != sum) {
			return;
		}
		int c = b[3], d = b[4], e = b[5], f = b[6], h = b[8];
		state.put("ac0x0001", (e >> 6) == 0 ? "1" : "0");
		state.put("ac0x0501", String.valueOf((c >> 1) & 1));
		state.put("ac0x0502", String.format(Locale.US, "%.1f", b[1] - 0x6C + 16 + (c >> 4) / 10.0));
		state.put("ac0x0503", String.valueOf((d >> 4) & 7));
		int fan = (h >> 7) == 1 ? 5 : (c & 1) == 1 ? 1 : new int[] { 0, 4, 2, 3 }[d & 3];
		state.put("ac0x0504", String.valueOf(fan));
		state.put("ac0x0505", String.valueOf(e & 1));
		state.put("ac0x0506", String.valueOf((e >> 1) & 1));
		state.put("ac0x0508", String.valueOf((f >> 3) & 1));
		state.put("ac0x0509", String.valueOf((f >> 6) & 1));
		state.put("ac0x050B", String.valueOf((d >> 3) & 1));
		state.put("ac0x050C", String.format(Locale.US, "%02d:%02d", h & 31, b[11] & 63));
		state.put("ac0x050D", String.valueOf((d >> 2) & 1));
		state.put("ac0x050E", String.format(Locale.US, "%02d:%02d", b[10] & 31, b[9] & 63));
	}

	private String status(String type) {
		JsonObject o = new JsonObject();
		o.addProperty("msgtype", type);
		o.addProperty("acsn", acsn);
		for (Map.Entry<String, String> e : state.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
		// multi-mode flags: wind follows people, comfort adjust, people scan, child project,
		// nobody-off, light sensation
		String[] modes = { "ac0x050F", "ac0x054B", "ac0x054D", "ac0x0529", "ac0x0522", "ac0x0520" };
		StringBuilder flags = new StringBuilder();
		for (String f : modes) {
			String v = state.get(f);
			flags.append(v == null || "0".equals(v) ? '0' : '1');
		}
		o.addProperty("ac0x0558", flags.toString());
		return o.toString();
	}

	/** Starts a stand-in for every online unit of every account in the cloud stand-in's data file. */
	public static List<AcUnitStandIn> startAll(File cloudData, String host, int port, String service) throws Exception {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(cloudData.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		List<AcUnitStandIn> units = new ArrayList<>();
		for (JsonElement a : data.getAsJsonArray("accounts")) {
			JsonArray devices = a.getAsJsonObject().getAsJsonArray("devices");
			for (JsonElement d : devices) {
				JsonObject dev = d.getAsJsonObject();
				if (!"1".equals(dev.get("status").getAsString())) {
					continue;
				}
				AcUnitStandIn unit = new AcUnitStandIn(host, port, service, dev.get("acsn").getAsString(),
						dev.get("acmodel").getAsString(), dev.get("swver").getAsString());
				unit.start();
				units.add(unit);
			}
		}
		return units;
	}
}
