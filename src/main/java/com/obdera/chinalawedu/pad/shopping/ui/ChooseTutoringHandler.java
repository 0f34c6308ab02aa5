/*
 * Dispatches tutor-screen messages by code. Code 0 saves a received list on a new PaperSaver
 * thread, code 1 rebinds the grouped list only if local items exist, and code 22 reloads local
 * items from the data source and rebinds. Other codes are ignored.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.app.store.PaperSaver;

import java.util.List;

/**
 * 选课发送消息处理handler
 */
final class ChooseTutoringHandler extends Handler {
	final ChooseTutoringActivty activity;

	ChooseTutoringHandler(ChooseTutoringActivty activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			List list = (List) msg.obj;
			if (list != null) {
				new Thread(new PaperSaver(activity, activity.handler, list))
						.start();

			}
			break;
		case 1:
			if (activity.hasLocalItems()) {
				activity.bindGroupedList();
			}
			break;

		case 22:
			activity.localItems = activity.dataSource.queryCourses();
			activity.bindGroupedList();
			break;

		}
	}
}
