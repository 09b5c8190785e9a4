package stubs.box;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a smart infrared box waiting for its Wi-Fi settings (a device, not rebuilt): it
 * listens for UDP datagrams "ssid=NAME\npwd=PASSWORD" (UTF-8) and, once one carries a name (the
 * password may be empty, for an open network), answers the sender "mac=MAC".
 */
public class BoxStandIn {

	public final String mac;
	private final DatagramSocket socket;
	private volatile String ssid;
	private volatile String pwd;

	/** Listens on host:port (e.g. IConstants.BOX_HOST and BOX_PORT) until stop(). */
	public BoxStandIn(String host, int port, String mac) throws IOException {
		this.mac = mac;
		socket = new DatagramSocket(new InetSocketAddress(host, port));
		Thread t = new Thread(this::serve, "box-stand-in");
		t.setDaemon(true);
		t.start();
	}

	/** The network name and password the box was given, or null. */
	public String ssid() {
		return ssid;
	}

	public String pwd() {
		return pwd;
	}

	public void stop() {
		socket.close();
	}

	private void serve() {
		byte[] buf = new byte[1024];
		while (!socket.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				socket.receive(in);
				String s = null, p = null;
				for (String line : new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8).split("\n")) {
					if (line.startsWith("ssid=")) {
						s = line.substring(5);
					} else if (line.startsWith("pwd=")) {
						p = line.substring(4);
					}
				}
				if (s == null || s.isEmpty()) {
					continue;
				}
				ssid = s;
				pwd = p;
				byte[] out = ("mac=" + mac).getBytes(StandardCharsets.UTF_8);
				socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
			} catch (IOException e) {
				// closed by stop(), or the phone went away
			}
		}
	}
}
