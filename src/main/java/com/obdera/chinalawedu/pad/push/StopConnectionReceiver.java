/*
 * Holds the service that registered it. Each broadcast it receives calls stopSelf, and the action
 * is not checked here, so the registration filter alone decides what stops the service.
 */
package com.obdera.chinalawedu.pad.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到停止推送连接的广播：停止推送服务（服务停止时断开连接）
 */
final class StopConnectionReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		this.service.stopSelf();
	}

	final NotificationService service;

	StopConnectionReceiver(NotificationService notificationService)
	{
		service = notificationService;
	}
}
