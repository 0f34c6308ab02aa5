/*
 * Closes the client's connection if one exists and is connected; a null connection, as after a
 * failed connect, is skipped.
 */
package com.obdera.chinalawedu.pad.push;

/**
 * 断开XMPP连接
 */
final class DisconnectRunnable implements Runnable
{
	public final void run()
	{
		if (client.connection != null && client.connection.isConnected())
		{
			client.connection.disconnect();
		}
	}

	final PushClient client;

	DisconnectRunnable(PushClient pushClient)
	{
		client = pushClient;
	}
}
