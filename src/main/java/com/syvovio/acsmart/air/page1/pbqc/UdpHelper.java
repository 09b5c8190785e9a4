/*
 * Sends the Wi-Fi name and password to a smart box over UDP until the box answers with its MAC,
 * then reports the MAC to the registered observer. One shared instance runs as a Runnable, and
 * each run() is a round numbered by mRound under a lock. Starting a new round or calling
 * closeSockt() bumps that number and closes the current socket. An older loop then exits at its
 * next check or on the exception from its closed socket. The static isClosed flag stops any round,
 * and cSsid and cPwd must be set before run(), since they are read once when the message is built.
 */
package com.syvovio.acsmart.air.page1.pbqc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import android.content.Context;

import com.syvovio.acsmart.air.util.UtilLog;

/**
 * 智能盒子配网: 通过UDP把WIFI的SSID和密码反复发给盒子 (地址 IConstants.BOX_HOST:BOX_PORT),
 * 直到盒子回复它的MAC.
 * 发送: "ssid=<ssid>\npwd=<pwd>" (UTF-8); 盒子回复: "mac=<MAC>".
 */
public class UdpHelper implements Runnable {

	private static final String TAG = "udphelper";
	/** 每次发送后等待回复的时间, 也是重发间隔 */
	private static final int RESEND_INTERVAL = 500;

	/** 为 true 时发送循环结束 */
	public static volatile boolean isClosed = false;
	/** 要发给盒子的WIFI名称和密码 */
	public static String cSsid;
	public static String cPwd;

	private static UdpHelper instance;

	/**
	 * Read once at the start of run(), so replacing the observer during a round does not redirect
	 * that round's result.
	 */
	private IConfigObser mObser;

	private final Object lock = new Object();
	/** 当前这一轮发送用的socket */
	private DatagramSocket mSocket;
	/** 每次 run() 和 closeSockt() 都加一, 旧的一轮据此退出 */
	private int mRound = 0;

	public interface IConfigObser {
		boolean success(String mac);
	}

	private UdpHelper() {
	}

	/** 全局唯一实例 (context 只为调用方便, 不保存) */
	public static synchronized UdpHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UdpHelper();
		}
		return instance;
	}

	public void setIConfigObser(IConfigObser obser) {
		this.mObser = obser;
	}

	/**
	 * 结束当前这一轮发送, 可在主线程调用, 可重复调用.
	 */
	public void closeSockt() {
		synchronized (lock) {
			// Bumping the round fails the running loop's isCurrent check, and closing the socket
			// breaks a blocked receive with an exception, so the loop stops promptly.
			mRound++;
			if (mSocket != null) {
				mSocket.close();
				mSocket = null;
			}
		}
	}

	@Override
	public void run() {
		int round;
		DatagramSocket socket;
		synchronized (lock) {
			// 上一轮若还在发, 先结束它
			if (mSocket != null) {
				mSocket.close();
				mSocket = null;
			}
			// The round number is taken before the socket is opened, so older rounds are stopped
			// even if opening fails and this one returns early.
			round = ++mRound;
			try {
				socket = new DatagramSocket();
				socket.setBroadcast(true);
				// The receive timeout equals the resend interval, so a silent box gets the message
				// about every 500 ms.
				socket.setSoTimeout(RESEND_INTERVAL);
			} catch (IOException e) {
				UtilLog.e(TAG, "open socket failed: " + e);
				return;
			}
			mSocket = socket;
		}
		IConfigObser obser = mObser;
		String mac = null;
		try {
			InetAddress address = InetAddress.getByName(IConstants.BOX_HOST);
			byte[] message = ("ssid=" + cSsid + "\npwd=" + cPwd).getBytes(StandardCharsets.UTF_8);
			DatagramPacket sendPacket = new DatagramPacket(message, message.length, address, IConstants.BOX_PORT);
			byte[] buffer = new byte[1024];
			UtilLog.d(TAG, "config box " + IConstants.BOX_HOST + ":" + IConstants.BOX_PORT + " ssid=" + cSsid);
			while (mac == null && !isClosed && isCurrent(round)) {
				socket.send(sendPacket);
				long end = System.currentTimeMillis() + RESEND_INTERVAL;
				// 等待回复, 到时间后重发
				while (mac == null && !isClosed && isCurrent(round) && System.currentTimeMillis() < end) {
					DatagramPacket receivePacket = new DatagramPacket(buffer, buffer.length);
					try {
						socket.receive(receivePacket);
					} catch (SocketTimeoutException e) {
						break;
					}
					String answer = new String(receivePacket.getData(), 0, receivePacket.getLength(),
							StandardCharsets.UTF_8).trim();
					UtilLog.d(TAG, "box answer: " + answer);
					// Only a reply of the form mac= followed by text ends the loop, e.g. "mac=ab"
					// yields ab, while a bare "mac=" or any other packet is logged and the wait
					// goes on until the window ends.
					if (answer.startsWith("mac=") && answer.length() > 4) {
						mac = answer.substring(4).trim();
					}
				}
			}
		} catch (IOException e) {
			// closeSockt() 关闭socket时 receive/send 会抛异常, 这里安静结束
			if (isCurrent(round)) {
				UtilLog.e(TAG, "udp error: " + e);
			}
		} finally {
			synchronized (lock) {
				socket.close();
				// Clears mSocket only if it still refers to this round's socket, so a newer
				// round's socket is not lost.
				if (mSocket == socket) {
					mSocket = null;
				}
			}
		}
		// The callback fires only for the current, unstopped round, so a closed or superseded
		// round never reports a MAC.
		if (mac != null && !mac.isEmpty() && !isClosed && isCurrent(round) && obser != null) {
			obser.success(mac);
		}
	}

	private boolean isCurrent(int round) {
		synchronized (lock) {
			return round == mRound;
		}
	}
}
