/*
 * On message 0, replaces the main page's item list with the List carried in msg.obj; all other
 * codes are ignored.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 主页消息处理器
 */

final class MainHandler extends Handler {

	final MainActivity activity;

	MainHandler(MainActivity activity) {

		this.activity = activity;
	}

	/**
	 * 处理消息
	 * 
	 * @param msg
	 *            Message
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		case 0:

			// 刷新列表数据
			activity.items.clear();
			// The old list object is emptied before the field points at the new one, so any code
			// still holding the old list sees it empty.
			activity.items = (List) msg.obj;
			break;

		default:
			break;
		}
	}
}
