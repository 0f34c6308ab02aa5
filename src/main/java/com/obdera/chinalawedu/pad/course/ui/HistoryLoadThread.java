/*
 * Runs on its own thread, fetching history for the current major and course and then uploading
 * whatever loadUnsyncedHistory returns. Only after both calls does it send message 0, so the
 * activity's handler rereads the stored list once syncing is done.
 */
package com.obdera.chinalawedu.pad.course.ui;

final class HistoryLoadThread extends Thread {
	final HistoryActivity activity;

	HistoryLoadThread(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.syncManager.fetchHistory(activity.app.getMajorId(),
				activity.app.getCourseId());
		activity.syncManager.uploadHistory(activity.syncManager.loadUnsyncedHistory(activity.app.getMajorId(),
				activity.app.getCourseId()), activity.app.getMajorId(), activity.app.getCourseId());
		activity.handler.sendEmptyMessage(0);
	}
}
