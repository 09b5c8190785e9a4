/*
 * Every request goes through handle(), which picks a route by path prefix while holding the
 * instance lock, the same lock that uploads(), setAppVersion(), hasMessage() and device() take.
 * For webservice calls, params() merges the query string and the form body into one map; the body
 * is decoded second, so its value wins when a key appears in both. call() then edits the account
 * and device objects of the loaded JSON in place and wraps each answer with result() or list().
 * Any route that yields null is answered 404 "not found".
 */
package stubs.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the maker's cloud (not rebuilt): a plain HTTP server on 127.0.0.1 that keeps
 * accounts, their devices, groups, messages and GPS points in memory, seeded from
 * stubs/data/cloud.json, and answers the app's webservice calls from that state.
 * Each call is POST (or GET) {base}/acweb/{method} with form parameters; replies are the JSON
 * shapes the app parses ({"server":{"resultcode":..,"msg":..}} and the rest). It also serves the
 * update server's /wggairHang/version.xml and package file, the log upload /acuplog/upload and
 * monitor pictures /monitor/NAME.png.
 * Run: java stubs.cloud.CloudStandIn [port] [data file]; the port setting is acsmart.cloud.port.
 */
public class CloudStandIn {

	private final JsonObject state;
	private HttpServer server;
	private int nextMsgId = 100;
	private static final List<String> REMINDS = Arrays.asList("ac0x0551", "ac0x0553", "ac0x0547");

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
		byte[] body;
		String type = "text/plain; charset=utf-8";
		int code = 200;
		synchronized (this) {
			if (path.startsWith("/acuplog/upload")) {
				// keeps what it got (the multipart body) and answers as set
				uploads.add(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
				code = uploadStatus;
				body = "ok".getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/wggairHang/")) {
				body = update(path.substring("/wggairHang/".length()), ex);
				type = "application/octet-stream";
			} else if (path.startsWith("/monitor/")) {
				body = picture(path);
				type = "image/png";
			} else {
				Map<String, String> p = params(ex);
				String reply = path.equals("/") || path.isEmpty() ? "ok"
						: path.startsWith("/acweb/") ? call(path.substring("/acweb/".length()), p) : null;
				body = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
				code = reply == null ? 404 : 200;
			}
			if (body == null) {
				code = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Status the log upload answers (200 unless a test sets a failure). */
	public volatile int uploadStatus = 200;
	private final List<String> uploads = new ArrayList<>();

	/** Every log upload received (the request bodies), oldest first. */
	public synchronized List<String> uploads() {
		return new ArrayList<>(uploads);
	}

	/** The app version the update server offers (versionCode, "ver_rangehood_high" of version.xml). */
	public synchronized void setAppVersion(int versionCode) {
		state.getAsJsonObject("update").addProperty("ver_rangehood_high", String.valueOf(versionCode));
	}

	/** version.xml, or the package file it names (bytes that say which version they are). */
	private byte[] update(String file, HttpExchange ex) {
		JsonObject up = state.getAsJsonObject("update");
		String ver = str(up, "ver_rangehood_high");
		String name = str(up, "name_high");
		if (file.equals("version.xml")) {
			String url = "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/wggairHang/" + name;
			return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n\t<ver_rangehood_high>" + ver
					+ "</ver_rangehood_high>\n\t<url_high>" + url + "</url_high>\n\t<name_high>" + name
					+ "</name_high>\n</update>\n").getBytes(StandardCharsets.UTF_8);
		}
		if (!file.equals(name)) {
			return null;
		}
		int size = up.get("size").getAsInt();
		StringBuilder pkg = new StringBuilder();
		while (pkg.length() < size) {
			pkg.append("acsmart package, versionCode ").append(ver).append('\n');
		}
		return Arrays.copyOf(pkg.toString().getBytes(StandardCharsets.UTF_8), size);
	}

	/** A monitor picture: a PNG of 160x120 in one colour taken from its name. */
	private static byte[] picture(String path) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(path.hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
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
			// reminders and faults are separate lists: each call finds only its own kind
			return removeMessage(p.get("id"), method.equals("deleteMsgRemind")) ? result("done", "") : result("err", "消息不存在");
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

	private boolean removeMessage(String id, boolean remind) {
		for (JsonElement a : state.getAsJsonArray("accounts")) {
			JsonArray msgs = a.getAsJsonObject().getAsJsonArray("messages");
			for (int i = 0; i < msgs.size(); i++) {
				JsonObject m = msgs.get(i).getAsJsonObject();
				if (str(m, "id").equals(id) && REMINDS.contains(str(m, "errType")) == remind) {
					msgs.remove(i);
					return true;
				}
			}
		}
		return false;
	}

	/** Whether the cloud still keeps the message with this id. */
	public synchronized boolean hasMessage(String id) {
		for (JsonElement a : state.getAsJsonArray("accounts")) {
			for (JsonElement m : a.getAsJsonObject().getAsJsonArray("messages")) {
				if (str(m.getAsJsonObject(), "id").equals(id)) {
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
		decode(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);
		return p;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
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
