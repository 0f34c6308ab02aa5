/*
 * Loads the push server settings from a raw properties resource when it is constructed. connect
 * copies them into the "client_preferences" file that PushClient reads, then starts
 * NotificationService. disconnect stops that service.
 */
package com.obdera.chinalawedu.pad.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obdera.chinalawedu.pad.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 推送连接管理：读取 res/raw/androidpn.properties，启动或停止推送服务
 */
public final class PushConnectionManager
{
	public PushConnectionManager(Context context)
	{
		this.context = context;
		Properties props = new Properties();
		try
		{
			InputStream in = context.getResources().openRawResource(R.raw.androidpn);
			props.load(in);
			in.close();
		} catch (IOException e)
		{
			// If reading fails, the properties stay empty and all three values are null.
			e.printStackTrace();
		}
		apiKey = props.getProperty("apiKey");
		xmppHost = props.getProperty("xmppHost");
		xmppPort = props.getProperty("xmppPort");
	}

	/**
	 * 保存连接设置并启动推送服务
	 */
	public final void connect()
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE).edit();
		editor.putString("API_KEY", apiKey);
		editor.putString("XMPP_HOST", xmppHost);
		// parseInt throws NumberFormatException for a null or non-numeric port, and then the
		// service is not started.
		editor.putInt("XMPP_PORT", Integer.parseInt(xmppPort));
		// commit writes synchronously, so the service's PushClient reads the new host and port
		// when it is created.
		editor.commit();
		context.startService(new Intent(context, NotificationService.class));
	}

	/**
	 * 停止推送服务
	 */
	public final void disconnect()
	{
		context.stopService(new Intent(context, NotificationService.class));
	}

	private final Context context;
	private final String apiKey;
	private final String xmppHost;
	private final String xmppPort;
}
