/*
 * Handles packets from the push connection: each notification's title is stored through MsgDao and
 * a "pushmsg" broadcast goes out on the client's context.
 */
package com.obdera.chinalawedu.pad.push;

import android.content.Intent;

import com.obdera.chinalawedu.pad.push.db.MsgDao;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * 收到推送消息：存入系统消息表，并通知主界面刷新未读数
 */
final class NotificationPacketListener implements PacketListener
{
	public final void processPacket(Packet packet)
	{
		if (packet instanceof NotificationIQ)
		{
			NotificationIQ notification = (NotificationIQ) packet;
			// Only the title is stored; the id and message are dropped.
			new MsgDao().insertPushMessage(notification.getTitle());
			// Receivers must filter on the "pushmsg" action to hear about new messages.
			client.context.sendBroadcast(new Intent("pushmsg"));
		}
	}

	final PushClient client;

	NotificationPacketListener(PushClient pushClient)
	{
		client = pushClient;
	}
}
