/*
 * Service that owns a PushClient for its lifetime. onCreate builds the client, registers the stop
 * receiver and starts connecting; onDestroy undoes these steps.
 */
package com.obdera.chinalawedu.pad.push;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * 推送服务：保持XMPP连接，收到 <包名>.push.STOP_CONN_NOTIFICATION 广播时断开
 */
public class NotificationService extends Service
{
	/**
	 * Static, so other code can check it through isRunning without binding to the service.
	 */
	private static boolean running = false;

	PushClient client;
	private StopConnectionReceiver stopReceiver;

	public static boolean isRunning()
	{
		return running;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		running = true;
		client = new PushClient(this);
		stopReceiver = new StopConnectionReceiver(this);
		// The action is built from the package name, so a sender must use the same prefix.
		registerReceiver(stopReceiver, new IntentFilter(getPackageName() + ".push.STOP_CONN_NOTIFICATION"));
		client.connect();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(stopReceiver);
		client.disconnect();
		running = false;
		super.onDestroy();
	}
}
