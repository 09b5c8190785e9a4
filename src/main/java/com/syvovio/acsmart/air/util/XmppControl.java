/*
 * Talks to air conditioners over XMPP, sending JSON commands as chat messages and routing replies.
 * getListenedConnection fetches the current connection and, once per connection object, attaches
 * two listeners: a chat listener feeding DISPATCHER, and one that mirrors connection health into
 * the application's error flag. DeviceChat wraps one device's chat, rebuilds it when the
 * connection object changes, and sends commands on the single-thread pool so they leave in
 * submission order. Incoming bodies go first to status parsing and then to whichever observer the
 * current screen has set.
 */
package com.syvovio.acsmart.air.util;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.control.webservice.json.tools.Utils;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.IConstants;
import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;

import com.syvovio.acsmart.air.control.webservice.json.tools.ConstuctDataFromServer;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 通过XMPP与空调通信: 每台空调的JID为 acsn@XMPP_SERVICE, 指令为JSON文本的聊天消息.
 */
public class XmppControl {

	private static final String TAG = "XMPPControl";

	/** 当前界面的消息观察者, 收到的消息转交给它. */
	public static XMPPObserver observer;

	/** 当前选中空调的会话. */
	public static DeviceChat mCurChat;

	/** 已挂上监听的连接. */
	private static XMPPConnection mListenedConnection;

	/** 空调的JID. */
	static String getDeviceJid(String acsn) {
		return acsn + "@" + IConstants.XMPP_SERVICE;
	}

	/** 为当前选中的空调建立会话. */
	public static void createCurChat(String acsn) {
		// Replaces any previous current chat; the old object is simply dropped.
		mCurChat = new DeviceChat(acsn);
		UtilLog.d(TAG, "createCurChat " + mCurChat.jid);
	}

	/** GPS预约时为单台空调建立会话. */
	public static DeviceChat createDeviceChatGPS(String sn, String uid) {
		UtilLog.d(TAG, "createDeviceChatGPS sn=" + sn + " uid=" + uid);
		// Reuses the current chat when the sn matches, so both paths share one Chat; otherwise a
		// separate DeviceChat is returned.
		if (mCurChat != null && sn != null && sn.equals(mCurChat.sn)) {
			return mCurChat;
		}
		return new DeviceChat(sn);
	}

	/** 把空调加为好友(花名册). */
	public static void addFriend(final String acsn) {
		// Runs on the multi-thread pool to keep the roster round trip off the caller's thread;
		// failures are only logged.
		AppThreadPool.getTheadPool(true).submit(new Runnable() {
			@Override
			public void run() {
				try {
					XMPPConnection connection = XmppConnection.getInstance().getConnection();
					connection.getRoster().createEntry(getDeviceJid(acsn), acsn, null);
					UtilLog.d(TAG, "addFriend " + getDeviceJid(acsn));
				} catch (Exception e) {
					UtilLog.e(TAG, "addFriend " + acsn + " failed: " + e);
				}
			}
		});
	}

	/**
	 * 查询空调多模式状态, 回复通过 observer.processMessage 到达.
	 */
	public static void getMulityStatusDeviceChat(String sn, String userName) {
		// Falls back to userName when no user ID is stored.
		String uid = ACDataEngine.mUserID != null ? ACDataEngine.mUserID : userName;
		String order = new Utils().getAcOperateCommandCodeJson("mulitystatus", uid, sn, "1281", 0,
				1368, "0");
		UtilLog.d(TAG, "getMulityStatusDeviceChat " + order);
		DeviceChat chat = mCurChat;
		// Uses the current chat only if it belongs to sn; otherwise a one-off DeviceChat carries
		// this single command.
		if (chat == null || sn == null || !sn.equals(chat.sn)) {
			chat = new DeviceChat(sn);
		}
		chat.sendComand(order);
	}

	/**
	 * 收到的每条消息: 先交给状态解析(写入 mStatus 并刷新首页), 再交给当前界面的观察者.
	 */
	private static final XMPPObserver DISPATCHER = new XMPPObserver() {
		@Override
		public void processMessage(String from, String body) {
			// msgtype 由 ConstuctDataFromServer 自己从应答中读
			new ConstuctDataFromServer(body, "", AirApplication.getInstance(), null, 0).constuct();
			// Read once into a local so that a screen clearing observer between the check and the
			// call cannot lead to a call on null.
			XMPPObserver o = observer;
			if (o != null) {
				o.processMessage(from, body);
			}
		}

		@Override
		public void updateStatus(String from, boolean isOffline) {
		}

		@Override
		public void entriesAdded() {
		}

		@Override
		public void entriesDeleted() {
		}

		@Override
		public void entriesUpdated() {
		}

		@Override
		public void presenceChanged() {
		}

		@Override
		public void updateFriend() {
		}

		@Override
		public void updateConflict(boolean isConflict) {
		}
	};

	/** 给连接挂上 TaxiChatManagerListener 和连接状态监听(每个连接一次). */
	public static synchronized XMPPConnection getListenedConnection() {
		XMPPConnection connection = XmppConnection.getInstance().getConnection();
		// Compared by identity: a different connection object gets its own listeners, while repeat
		// calls with the same object add nothing.
		if (connection != mListenedConnection) {
			mListenedConnection = connection;
			ChatManager.getInstanceFor(connection).addChatListener(new TaxiChatManagerListener(DISPATCHER));
			connection.addConnectionListener(new ConnectionListener() {
				@Override
				public void connected(XMPPConnection c) {
					setXmppError(false);
				}

				@Override
				public void authenticated(XMPPConnection c) {
					setXmppError(false);
				}

				@Override
				public void connectionClosed() {
				}

				@Override
				public void connectionClosedOnError(Exception e) {
					UtilLog.e(TAG, "connectionClosedOnError " + e);
					setXmppError(true);
				}

				@Override
				public void reconnectingIn(int seconds) {
				}

				@Override
				public void reconnectionSuccessful() {
					setXmppError(false);
				}

				@Override
				public void reconnectionFailed(Exception e) {
					setXmppError(true);
				}
			});
		}
		return connection;
	}

	private static void setXmppError(boolean error) {
		AirApplication app = AirApplication.getInstance();
		// Skipped when the application instance is not available.
		if (app != null) {
			app.setXmppError(error);
		}
	}

	/**
	 * 与一台空调的会话.
	 */
	public static class DeviceChat {
		public final String sn;
		final String jid;
		private Chat chat;
		private XMPPConnection chatConnection;

		public DeviceChat(String sn) {
			this.sn = sn;
			this.jid = getDeviceJid(sn);
		}

		private synchronized Chat getChat() {
			XMPPConnection connection = getListenedConnection();
			// A new Chat is made when none exists, or when the listened connection is a different
			// object from the one this chat was made on.
			if (chat == null || (chatConnection != null && chatConnection != connection)) {
				chat = ChatManager.getInstanceFor(connection).createChat(jid, null);
				chatConnection = connection;
			}
			return chat;
		}

		/** 在单线程池中按顺序发送JSON指令, 不阻塞UI线程. */
		public void sendComand(final String json) {
			// The single-thread pool keeps commands in submission order across all DeviceChats.
			AppThreadPool.getTheadPool(false).submit(new Runnable() {
				@Override
				public void run() {
					try {
						// getChat runs on the pool thread, so fetching the connection and
						// attaching listeners never happen on the caller's thread.
						getChat().sendMessage(json);
						UtilLog.d(TAG, "sendComand to " + jid + " : " + json);
					} catch (SmackException.NotConnectedException e) {
						UtilLog.e(TAG, "sendComand not connected: " + json);
						setXmppError(true);
					} catch (Exception e) {
						UtilLog.e(TAG, "sendComand failed: " + e);
					}
				}
			});
		}
	}
}
