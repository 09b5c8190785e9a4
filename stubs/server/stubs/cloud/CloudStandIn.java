package stubs.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's cloud (not rebuilt): a plain HTTP server on 127.0.0.1 that keeps
 * accounts, their devices, groups, messages and GPS points in memory, seeded from
 * stubs/data/cloud.json, and answers the app's webservice calls from that state.
 * Each call is POST (or GET) {base}/acweb/{method} with form parameters; replies are the JSON
 * shapes the app parses ({"server":{"resultcode":..,"msg":..}} and the rest).
 * Run: java stubs.cloud.CloudStandIn [port] [data file]; the port setting is acsmart.cloud.port.
 */
public class CloudStandIn {

	private final JsonObject state;
	private HttpServer server;
	private int nextMsgId = 100;

	public CloudStandIn(File data) throws IOException {
		state = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** Starts on 127.0.0.1:port (0 = any free port) and returns the port. */
	public synchronized int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("acsmart.cloud.port", 8090);
		File data = new File(args.length > 1 ? args[1] : "stubs/data/cloud.json");
		int p = new CloudStandIn(data).start(port);
		System.out.println("cloud stand-in listening on 127.0.0.1:" + p);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex);
		String reply;
		int code = 200;
		synchronized (this) {
			if (path.equals("/") || path.isEmpty()) {
				reply = "ok";
			} else if (path.startsWith("/acweb/")) {
				reply = call(path.substring("/acweb/".length()), p);
				if (reply == null) {
					code = 404;
					reply = "not found";
				}
			} else {
				code = 404;
				reply = "not found";
			}
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** One webservice method; null means "no such thing" (answered 404). */
	String call(String method, Map<String, String> p) {
		JsonObject acc;
		switch (method) {
		case "login":
			acc = find("username", p.get("userName"));
			if (acc == null || !acc.get("password").getAsString().equals(p.get("password"))) {
				return result("err", "用户名或密码错误");
			}
			return result("done", str(acc, "uid"));
		case "getACs4User":
			acc = find("uid", p.get("uid"));
			return acc == null ? result("err", "用户不存在") : list(acc.getAsJsonArray("devices"));
		case "getGroups":
			acc = find("uid", p.get("uid"));
			return acc == null ? result("err", "用户不存在") : list(acc.getAsJsonArray("groups"));
		case "saveCabGPS":
			acc = find("uid", p.get("uid"));
			if (acc == null) {
				return result("err", "用户不存在");
			}
			acc.addProperty("gps", Float.parseFloat(p.get("gpslat")) + "," + Float.parseFloat(p.get("gpslon")));
			return result("done", "");
		case "getCabGPS":
			acc = find("uid", p.get("uid"));
			if (acc == null || str(acc, "gps").isEmpty()) {
				return result("0", "");
			}
			return result("1," + str(acc, "gps"), "");
		case "tokenSet":
			acc = find("uid", p.get("uid"));
			if (acc == null) {
				return result("err", "用户不存在");
			}
			acc.addProperty("token", "");
			return result("done", "");
		case "setUserMood":
			acc = find("uid", p.get("uid"));
			if (acc == null) {
				return result("err", "用户不存在");
			}
			acc.addProperty("mood", String.valueOf(Integer.parseInt(str(acc, "mood")) + 1));
			return result("done", str(acc, "mood"));
		case "getBindPhone":
			acc = find("email", p.get("email"));
			return acc == null ? result("err", "用户不存在") : result("done", str(acc, "phone"));
		case "bindPhone":
			acc = find("uid", p.get("uid"));
			String phone = p.get("phone");
			if (acc == null || phone == null || !phone.matches("\\d{11}")) {
				return result("err", "手机号码无效");
			}
			acc.addProperty("phone", phone);
			return result("done", phone);
		case "removeBindPhone":
			acc = find("uid", p.get("uid"));
			if (acc == null) {
				return result("err", "用户不存在");
			}
			acc.addProperty("phone", "");
			return result("done", "");
		case "getACBaseInfo": {
			JsonObject dev = device(p.get("acsn"));
			if (dev == null) {
				return result("err", "设备不存在");
			}
			JsonObject base = new JsonObject();
			base.addProperty("swver", str(dev, "swver"));
			base.addProperty("acmodel", str(dev, "acmodel"));
			base.addProperty("acsn", str(dev, "acsn"));
			JsonObject server = new JsonObject();
			server.add("baseinfo", base);
			JsonObject root = new JsonObject();
			root.add("server", server);
			return root.toString();
		}
		case "uploadOrderToAliServer": {
			JsonObject order = JsonParser.parseString(p.get("json")).getAsJsonObject().getAsJsonObject("client");
			JsonObject dev = order == null ? null : device(str(order, "sn"));
			if (dev == null) {
				return result("err", "设备不存在");
			}
			dev.add("lastState", order);
			return result("done", "");
		}
		case "deleteMsgRemind":
		case "delACFaultList":
			return removeMessage(p.get("id")) ? result("done", "") : result("err", "消息不存在");
		case "acRegistOp":
			return regist(p.get("uid"), p.get("acsn"));
		case "modifyDeviceNickname": {
			JsonObject dev = device(p.get("acsn"));
			if (dev == null || p.get("nickname") == null) {
				return null;
			}
			dev.addProperty("acnickname", p.get("nickname"));
			return result("done", "");
		}
		default:
			return null;
		}
	}

	private String regist(String uid, String acsn) {
		JsonObject acc = find("uid", uid);
		if (acc == null || acsn == null || acsn.length() < 20) {
			return result("err", "");
		}
		// Already bound: say so and name the acsns bound to this account.
		for (JsonElement a : state.getAsJsonArray("accounts")) {
			for (JsonElement d : a.getAsJsonObject().getAsJsonArray("devices")) {
				if (acsn.equals(str(d.getAsJsonObject(), "acsn"))) {
					StringBuilder mine = new StringBuilder();
					for (JsonElement m : acc.getAsJsonArray("devices")) {
						mine.append(mine.length() == 0 ? "" : ",").append(str(m.getAsJsonObject(), "acsn"));
					}
					return result("yetbind", mine.toString());
				}
			}
		}
		JsonObject dev = null;
		JsonArray unbound = state.getAsJsonArray("unbound");
		for (int i = 0; i < unbound.size(); i++) {
			if (acsn.equals(str(unbound.get(i).getAsJsonObject(), "acsn"))) {
				dev = unbound.remove(i).getAsJsonObject();
				break;
			}
		}
		if (dev == null) {
			return result("err", "");
		}
		dev.addProperty("acnickname", "");
		dev.addProperty("status", "1");
		dev.addProperty("acOnlineNet", true);
		dev.addProperty("isNetWorkOnline", true);
		acc.getAsJsonArray("devices").add(dev);
		return result("done", acsn);
	}

	private boolean removeMessage(String id) {
		for (JsonElement a : state.getAsJsonArray("accounts")) {
			JsonArray msgs = a.getAsJsonObject().getAsJsonArray("messages");
			for (int i = 0; i < msgs.size(); i++) {
				if (str(msgs.get(i).getAsJsonObject(), "id").equals(id)) {
					msgs.remove(i);
					return true;
				}
			}
		}
		return false;
	}

	/** The state of one device (for the start's and tests' eyes), or null. */
	public synchronized JsonObject device(String acsn) {
		for (JsonElement a : state.getAsJsonArray("accounts")) {
			for (JsonElement d : a.getAsJsonObject().getAsJsonArray("devices")) {
				if (str(d.getAsJsonObject(), "acsn").equals(acsn)) {
					return d.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private JsonObject find(String key, String value) {
		for (JsonElement a : state.getAsJsonArray("accounts")) {
			if (str(a.getAsJsonObject(), key).equals(value)) {
				return a.getAsJsonObject();
			}
		}
		return null;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String list(JsonArray items) {
		JsonObject root = new JsonObject();
		root.add("server", items);
		return root.toString();
	}

	private static String result(String resultcode, String msg) {
		JsonObject server = new JsonObject();
		server.addProperty("resultcode", resultcode);
		server.addProperty("msg", msg);
		JsonObject root = new JsonObject();
		root.add("server", server);
		return new Gson().toJson(root);
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		decode(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		decode(buf.toString("UTF-8"), p);
		return p;
	}

	private static void decode(String s, Map<String, String> p) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
	}
}
