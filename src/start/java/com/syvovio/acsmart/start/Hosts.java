package com.syvovio.acsmart.start;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvovio.acsmart.air.page1.pbqc.IConstants;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.box.BoxStandIn;
import stubs.cloud.CloudStandIn;
import stubs.device.AcUnitStandIn;

/**
 * 启动本机 127.0.0.1 上的替身服务(云端、XMPP 服务器、空调和智能盒),供启动入口和测试使用。
 */
public class Hosts {

	/**
	 * Property keys under which the running instances are stored.
	 */
	private static final String CLOUD = "acsmart.cloud.running";
	private static final String UNITS = "acsmart.units.running";
	private static final String BOX = "acsmart.box.running";
	private static final File DATA = new File("stubs/data/cloud.json");

	/** 启动(或重新启动)云端替身,状态从 stubs/data/cloud.json 重新读入。 */
	public static synchronized CloudStandIn cloud() throws Exception {
		// 上一个替身可能来自另一个类加载器,按反射停掉它,端口才能再用
		Object old = System.getProperties().get(CLOUD);
		if (old != null) {
			old.getClass().getMethod("stop").invoke(old);
		}
		CloudStandIn cloud = new CloudStandIn(DATA);
		// The port comes from the system property acsmart.cloud.port, or 18090 when it is not set.
		cloud.start(Integer.getInteger("acsmart.cloud.port", 18090));
		System.getProperties().put(CLOUD, cloud);
		return cloud;
	}

	/** 在 IConstants.BOX_HOST:BOX_PORT 上(重新)启动智能盒的 UDP 替身。 */
	public static synchronized BoxStandIn box(String mac) throws Exception {
		Object old = System.getProperties().get(BOX);
		if (old != null) {
			old.getClass().getMethod("stop").invoke(old);
		}
		BoxStandIn box = new BoxStandIn(IConstants.BOX_HOST, IConstants.BOX_PORT, mac);
		System.getProperties().put(BOX, box);
		return box;
	}

	/**
	 * 确保 prosody 在 127.0.0.1 上运行,帐号按云端数据建好(每个用户;每台空调,帐号和密码为 acsn),
	 * 再(重新)启动每台在线空调的替身。返回 acsn 到替身。
	 */
	public static synchronized Map<String, AcUnitStandIn> xmpp() throws Exception {
		startProsody();
		Object old = System.getProperties().get(UNITS);
		if (old != null) {
			// The stored value is a list, so each unit from the previous call is stopped in turn.
			for (Object unit : (List<?>) old) {
				unit.getClass().getMethod("stop").invoke(unit);
			}
		}
		List<AcUnitStandIn> units = AcUnitStandIn.startAll(DATA, IConstants.XMPP_HOST, IConstants.XMPP_PORT,
				IConstants.XMPP_SERVICE);
		System.getProperties().put(UNITS, units);
		// LinkedHashMap keeps the order startAll returned; a repeated acsn would keep only the
		// last unit.
		Map<String, AcUnitStandIn> byAcsn = new LinkedHashMap<>();
		for (AcUnitStandIn unit : units) {
			byAcsn.put(unit.acsn, unit);
		}
		return byAcsn;
	}

	private static void startProsody() throws Exception {
		File dir = new File("target/prosody").getAbsoluteFile();
		// The certificate and trust-store properties are set on every call, even when prosody is
		// already running, so this JVM trusts it either way.
		certificate(dir);
		// If anything already accepts connections on the XMPP port, accounts are not rewritten and
		// no process is started.
		if (reachable()) {
			return;
		}
		// Dots in the service name are written as %2e, matching how prosody names host directories
		// on disk.
		File accounts = new File(dir, "data/" + IConstants.XMPP_SERVICE.replace(".", "%2e") + "/accounts");
		accounts.mkdirs();
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement a : data.getAsJsonArray("accounts")) {
			JsonObject acc = a.getAsJsonObject();
			account(accounts, acc.get("username").getAsString(), acc.get("password").getAsString());
			for (JsonElement d : acc.getAsJsonArray("devices")) {
				String acsn = d.getAsJsonObject().get("acsn").getAsString();
				// Each device gets an account whose name and password are both its acsn.
				account(accounts, acsn, acsn);
			}
		}
		ProcessBuilder pb = new ProcessBuilder("prosody", "--config",
				new File("stubs/prosody/prosody.cfg.lua").getAbsolutePath(), "-F");
		pb.environment().put("ACSMART_PROSODY_DIR", dir.getPath());
		pb.environment().put("ACSMART_XMPP_PORT", String.valueOf(IConstants.XMPP_PORT));
		pb.redirectErrorStream(true).redirectOutput(new File(dir, "out.log"));
		final Process prosody = pb.start();
		// The hook destroys the child process when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(prosody::destroy));
		// Polls up to 100 times at 100 ms, about 10 s, before failing with the path of out.log.
		for (int i = 0; i < 100 && !reachable(); i++) {
			Thread.sleep(100);
		}
		if (!reachable()) {
			throw new IllegalStateException("prosody did not start, see " + dir + "/out.log");
		}
	}

	/**
	 * prosody 的 TLS 证书(XMPP 服务名的自签证书 xmpp.crt/xmpp.key,没有时用 openssl 生成),
	 * 本 JVM 信任它:手机的 XMPP 连接要求 STARTTLS。
	 */
	private static void certificate(File dir) throws Exception {
		File store = new File(dir, "truststore.p12");
		// Generated only once; later runs reuse the existing truststore.p12.
		if (!store.isFile()) {
			dir.mkdirs();
			// -nodes leaves the private key unencrypted, so it can be loaded without a passphrase.
			run(dir, "openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
					"-subj", "/CN=" + IConstants.XMPP_SERVICE, "-keyout", "xmpp.key", "-out", "xmpp.crt");
			// Uses the keytool of the running JVM to build the PKCS12 store.
			run(dir, System.getProperty("java.home") + "/bin/keytool", "-importcert", "-noprompt",
					"-alias", "xmpp", "-file", "xmpp.crt", "-keystore", store.getName(),
					"-storetype", "PKCS12", "-storepass", "changeit");
		}
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
	}

	private static void run(File dir, String... command) throws Exception {
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, "cert.log")).start();
		// Any nonzero exit aborts; each command overwrites cert.log, so it holds the failing
		// command's output.
		if (p.waitFor() != 0) {
			throw new IllegalStateException(command[0] + " failed, see " + dir + "/cert.log");
		}
	}

	/** prosody 的 internal_plain 帐号文件(帐号名小写)。 */
	private static void account(File accounts, String user, String password) throws Exception {
		String lua = "return {\n\t[\"password\"] = \"" + password + "\";\n};\n";
		// File names are lowercased, e.g. user AB12 becomes ab12.dat.
		Files.write(new File(accounts, user.toLowerCase(Locale.US) + ".dat").toPath(), lua.getBytes(StandardCharsets.UTF_8));
	}

	private static boolean reachable() {
		// Opens and immediately closes a TCP connection; any failure, including refusal, counts as
		// unreachable.
		try (Socket s = new Socket(IConstants.XMPP_HOST, IConstants.XMPP_PORT)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
