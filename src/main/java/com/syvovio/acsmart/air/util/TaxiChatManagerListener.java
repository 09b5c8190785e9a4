/*
 * Forwards incoming XMPP chat messages to an XMPPObserver. Registered with Smack as a
 * ChatManagerListener, it attaches a MessageListener to every chat, whether created locally or by
 * a remote party. That listener logs sender and body, and it passes both to
 * observer.processMessage only when the body is non-null and an observer is set. Exceptions are
 * caught and printed, so a failing message does not propagate back into Smack's dispatch.
 */
package com.syvovio.acsmart.air.util;

import com.syvovio.acsmart.air.smartcontrol.XMPPObserver;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

public class TaxiChatManagerListener implements ChatManagerListener {

	/**
	 * Read at each incoming message, so replacing or nulling it takes effect for chats that
	 * already exist.
	 */
	public XMPPObserver observer;

    public TaxiChatManagerListener(XMPPObserver observer) {
        this.observer = observer;
    }

    @Override
    public void chatCreated(Chat chat, boolean createdLocally) {
        chat.addMessageListener(new MessageListener() {

            @Override
            public void processMessage(Chat messageChat, Message msg) {
                try {
                    // The parsed name is discarded; the call only touches the shared connection's
                    // user.
                    StringUtils.parseName(XmppConnection
                            .getInstance().getConnection().getUser());

                    String from = msg.getFrom();
                    String body = msg.getBody();
                    UtilLog.d("XMPPControl chatCreated getBody=" + body
                            + " from =" + from);
                    // Messages without a body are logged and then dropped.
                    if (msg.getBody() != null) {
                        UtilLog.d("XMPPControl Received from \u3010" + msg.getFrom()
                                + "\u3011 message: " + msg.getBody());
                        if (observer != null) {
                            observer.processMessage(
                                    msg.getFrom(), msg.getBody());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

}
