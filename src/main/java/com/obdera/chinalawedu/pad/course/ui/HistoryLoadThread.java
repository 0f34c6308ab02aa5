package com.obdera.chinalawedu.pad.course.ui;

final class HistoryLoadThread extends Thread {
	final HistoryActivity activity;

	HistoryLoadThread(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.syncManager.saveRecords(activity.syncManager.fetchRemoteRecords(activity.app.getUid(),
				activity.app.getSid()));
		activity.syncManager.syncRecords(activity.app.getUid(), activity.app.getSid());
		// Sent only after fetch, save and sync all finish, so the handler reads synced records.
		activity.handler.sendEmptyMessage(0);
	}
}
