/*
 * Callbacks for XMPP events: incoming messages, a contact's online state, roster and presence
 * changes, friend updates and a conflict flag; XmppControl's dispatcher is one implementation.
 */
package com.syvovio.acsmart.air.smartcontrol;

/**
 * XMPP事件观察者: 收到的消息、好友及在线状态的变化.
 */
public interface XMPPObserver {

	public void updateStatus(String from, boolean isOffline);

	public void processMessage(String from, String body);

	public void entriesAdded();

	public void entriesDeleted();

	public void entriesUpdated();

	public void presenceChanged();

	public void updateFriend();

	public void updateConflict(boolean isConflict);
}
