/*
 * Holds one lazily created Smack XMPPTCPConnection configured for XMPP_HOST, XMPP_PORT and
 * XMPP_SERVICE. The configuration requires TLS, sends presence, disables automatic reconnection
 * and uses a CHSocketFactory. Callers fetch it through getInstance().getConnection() and do the
 * connecting and login themselves. closeConnection disconnects it and clears the singleton, so the
 * next getInstance builds a fresh connection and configuration.
 */
package com.syvovio.acsmart.air.util;

import android.util.Log;

import com.syvovio.acsmart.air.page1.pbqc.IConstants;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class XmppConnection implements IConstants {
    private XMPPTCPConnection connection = null;
    private static XmppConnection instance;
     private String domain = XMPP_HOST;
    private String domainIp = "203.0.113.43";

    public static XmppConnection getInstance() {

        try {
            // Loads the ReconnectionManager class, so its static initialization has run before any
            // connection is used.
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (instance == null) {
            Log.d("XMPPLOG", "new XmppConnection()");
            instance = new XmppConnection();
        }
        return instance;
    }

    private XmppConnection() {
        ConnectionConfiguration connConfig = new ConnectionConfiguration(
                domain, XMPP_PORT, XMPP_SERVICE);
        // Reconnection is disabled, so after a drop, callers must close and rebuild through
        // closeConnection and getInstance.
        connConfig.setReconnectionAllowed(false);
        connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        connConfig.setSendPresence(true); 
        connConfig.setSocketFactory(new CHSocketFactory());
        connection = new XMPPTCPConnection(connConfig);

        connConfig.setDebuggerEnabled(true);
    }

    public XMPPTCPConnection getConnection() {
        return connection;
    }

    public void closeConnection() {
        if (instance != null) {
            try {

            	// NotConnectedException is caught and printed here, so the reference is still
            	// cleared even when the connection was already down.
            	instance.getConnection().disconnect();
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}
            // Callers still holding the old instance get null from getConnection after this.
            instance.connection = null;
            instance = null;
        }
    }
}
