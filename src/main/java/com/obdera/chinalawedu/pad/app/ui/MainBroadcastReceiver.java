/*
 * Broadcast receiver for the main page that maps four actions to view changes: the two faq actions
 * switch to the draft or faq view, "msg" hides the message badge, and "pushmsg" refreshes it.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 主页广播消息接收器
 */

final class MainBroadcastReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainBroadcastReceiver(MainActivity activity) {

		this.activity = activity;
	}

	/**
	 * 接收到消息时响应
	 * 
	 * @param context
	 *            Context
	 * @param intent
	 *            Intent
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {

		// The actions are compared in order and at most one branch runs; any other action does
		// nothing.
		if (intent.getAction().equals("com.obdera.start.faq.draft")) {
			activity.showDraftView();
		} else if (intent.getAction().equals("com.obdera.start.faq.main")) {
			activity.showFaqView();
		} else if (intent.getAction().equals("msg")) { // 清除消息提示
			activity.messageBadge.setVisibility(View.GONE);

		} else if (intent.getAction().equals("pushmsg")) // 收到新消息
		{
			activity.refreshBadge();
		}
	}
}
