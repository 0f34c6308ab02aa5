/*
 * Reloads the listening history for the current user and major whenever any message arrives,
 * whatever its what value. It then redraws the history view, or on an empty list shows a toast and
 * closes the activity.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.widget.ToastUtil;

final class HistoryHandler extends Handler {
	final HistoryActivity activity;

	HistoryHandler(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.records = activity.recordDao.getHistoryList(activity.userId,
				activity.app.getMajorId());
		if (!activity.records.isEmpty()) {
			activity.refreshView();
		} else {
			ToastUtil.showToast(activity, "没有听课记录");
			activity.finish();
		}
	}
}
