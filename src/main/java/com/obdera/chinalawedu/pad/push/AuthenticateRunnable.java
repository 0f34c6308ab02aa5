/*
 * Third step in PushClient's task queue: it registers the notification listener on the shared
 * connection, logs in with the stored username and password, then asks the client for the next
 * step.
 */
package com.obdera.chinalawedu.pad.push;

import android.util.Log;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;

/**
 * 登录推送账号，监听推送消息
 */
final class AuthenticateRunnable implements Runnable
{
	public final void run()
	{
		try
		{
			// Added before login so that packets arriving right after login reach the listener.
			client.connection.addPacketListener(new NotificationPacketListener(client),
					new PacketTypeFilter(NotificationIQ.class));
			client.connection.login(client.username, client.password, "AndroidpnClient");
			client.onLoggedIn();
		} catch (XMPPException e)
		{
			// onLoggedIn is not called on failure, so the queue stops at this step.
			Log.e("PushClient", "XMPP登录失败", e);
		}
	}

	final PushClient client;

	AuthenticateRunnable(PushClient pushClient)
	{
		client = pushClient;
	}
}
