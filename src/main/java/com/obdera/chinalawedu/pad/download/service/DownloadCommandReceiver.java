/*
 * Stops one running download on command. It handles only intents whose "cmd" extra is 6, matching
 * a task by cware id and task index.
 */
package com.obdera.chinalawedu.pad.download.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

final class DownloadCommandReceiver extends BroadcastReceiver {
	final DownloadService service;

	DownloadCommandReceiver(DownloadService service) {
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent) {
		int cmdType = intent.getIntExtra("cmd", -1);
		if (6 == cmdType) {
			String cwareId = intent.getStringExtra("cwareID");
			int taskIndex = intent.getIntExtra("index", -1);
			if (this.service.downloadTasks != null) {
				Iterator iter = this.service.downloadTasks.iterator();
				while (iter.hasNext()) {
					VideoDownloader task = (VideoDownloader) iter.next();
					// Only the first task matching both the cware id and the index is stopped. If
					// the "index" extra is missing it defaults to -1, so it matches only a task
					// whose index is -1.
					if ((task.getCwareId().equals(cwareId)) && (task.getIndex() == taskIndex)) {
						task.stop();
						break;
					}
				}
			}
		}
	}
}
