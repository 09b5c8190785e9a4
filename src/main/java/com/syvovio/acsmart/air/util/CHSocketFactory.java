/*
 * Supplies plain TCP sockets for the XMPP connection. Every connecting overload builds a remote
 * address and an optional local address and passes them to connect. connect takes an unconnected
 * keep-alive socket from createSocket(), binds it if a local address was given, then connects with
 * a 10 s timeout.
 */
package com.syvovio.acsmart.air.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * XMPP连接使用的socket工厂: 按给定主机和端口建立普通socket, 带连接超时.
 */
public class CHSocketFactory extends SocketFactory {

	private static final int CONNECT_TIMEOUT = 10 * 1000;

	public CHSocketFactory() {
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returned unconnected; the caller must connect it.
		Socket socket = new Socket();
		socket.setKeepAlive(true);
		return socket;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		UtilLog.d("XMPPLOG", "CHSocketFactory connect " + host + ":" + port);
		// The host name is resolved while the address is built; a name that cannot be resolved
		// makes connect fail with an IOException.
		return connect(new InetSocketAddress(host, port), null);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
			throws IOException {
		return connect(new InetSocketAddress(host, port), new InetSocketAddress(localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return connect(new InetSocketAddress(host, port), null);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
			throws IOException {
		return connect(new InetSocketAddress(address, port), new InetSocketAddress(localAddress, localPort));
	}

	// 新建套接字, 需要时先绑定本地地址, 再连接对方
	private Socket connect(InetSocketAddress remote, InetSocketAddress local) throws IOException {
		Socket socket = createSocket();
		if (local != null) {
			socket.bind(local);
		}
		// Fails with a SocketTimeoutException after 10 s instead of waiting for the system
		// default.
		socket.connect(remote, CONNECT_TIMEOUT);
		return socket;
	}
}
