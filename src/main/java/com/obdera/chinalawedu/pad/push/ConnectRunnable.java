/*
 * First step in PushClient's task queue. It builds a connection from the stored host and port,
 * connects, registers the notification parser, hands the connection to the client and starts the
 * next step.
 */
package com.obdera.chinalawedu.pad.push;

import android.util.Log;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * 连接XMPP服务器
 */
final class ConnectRunnable implements Runnable
{
	public final void run()
	{
		ConnectionConfiguration config = new ConnectionConfiguration(client.xmppHost, client.xmppPort);
		// TLS is off; SASL stays on for the later login step.
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSASLAuthenticationEnabled(true);
		XMPPConnection connection = new XMPPConnection(config);
		try
		{
			connection.connect();
			// 推送消息 <notification xmlns="androidpn:iq:notification"> 由NotificationIQProvider解析
			ProviderManager.getInstance().addIQProvider("notification", "androidpn:iq:notification",
					new NotificationIQProvider());
			// The client only sees the connection after connect succeeds, so later steps find
			// either null or a connected object.
			client.connection = connection;
			client.onLoggedIn();
		} catch (XMPPException e)
		{
			// onLoggedIn is not called here, so the queued login steps never run after a failed
			// connect.
			Log.e("PushClient", "XMPP连接失败", e);
		}
	}

	final PushClient client;

	ConnectRunnable(PushClient pushClient)
	{
		client = pushClient;
	}
}
