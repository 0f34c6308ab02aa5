/*
 * Runs the push connection as a queue of steps on one single-thread executor. connect queues the
 * connect, register and login steps, then calls onLoggedIn to start the first. Each step calls
 * onLoggedIn on success to start the next, so the steps never overlap, and a failed step ends the
 * chain. disconnect clears the queue, queues a disconnect and shuts the executor down. The
 * connection field is shared between the steps.
 */
package com.obdera.chinalawedu.pad.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.lib.device.DeviceUtil;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.XMPPConnection;

/**
 * XMPP推送连接：依次连接服务器、注册账号（LoginRunnable）、登录并监听推送消息
 */
final class PushClient
{
	PushClient(Context context)
	{
		this.context = context;
		prefs = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		xmppHost = prefs.getString("XMPP_HOST", null);
		// Defaults to 0 when no port has been saved.
		xmppPort = prefs.getInt("XMPP_PORT", 0);
		account = DeviceUtil.getDeviceId(context);
		username = prefs.getString("XMPP_USERNAME", "");
		password = prefs.getString("XMPP_PASSWORD", "");
	}

	/**
	 * 是否已注册推送账号
	 */
	static boolean isLoggedIn(PushClient client)
	{
		// Checks whether the keys are saved in preferences, not the in-memory username and
		// password fields.
		return client.prefs.contains("XMPP_USERNAME") && client.prefs.contains("XMPP_PASSWORD");
	}

	final void setUsername(String username)
	{
		this.username = username;
	}

	final void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * 开始连接：连接、注册、登录
	 */
	final void connect()
	{
		synchronized (tasks)
		{
			tasks.add(new ConnectRunnable(this));
			tasks.add(new LoginRunnable(this));
			tasks.add(new AuthenticateRunnable(this));
		}
		onLoggedIn();
	}

	/**
	 * 上一步完成，执行下一步
	 */
	final void onLoggedIn()
	{
		synchronized (tasks)
		{
			// poll returns null once all queued steps have run, which ends the chain.
			Runnable next = tasks.poll();
			if (next != null)
			{
				executor.execute(next);
			}
		}
	}

	/**
	 * 断开连接
	 */
	final void disconnect()
	{
		synchronized (tasks)
		{
			tasks.clear();
			executor.execute(new DisconnectRunnable(this));
			// shutdown still lets the queued DisconnectRunnable run, but any later execute on this
			// client is rejected with RejectedExecutionException.
			executor.shutdown();
		}
	}

	final Context context;
	final SharedPreferences prefs;
	final String xmppHost;
	final int xmppPort;
	final String account;
	String username;
	String password;
	XMPPConnection connection;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
}
