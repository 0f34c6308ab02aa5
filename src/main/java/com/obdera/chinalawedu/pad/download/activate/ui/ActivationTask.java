package com.obdera.chinalawedu.pad.download.activate.ui;

import java.io.File;

import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

/**
 * Imports one courseware zip on a worker thread and always reports back to the activity's handler
 * with message 10.
 */
final class ActivationTask implements Runnable {
	final ActivationActivity activity;

	ActivationTask(ActivationActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		String downloadPath = new StringBuilder(String.valueOf(this.activity.downloadDir)).append(File.separator)
				.append(this.activity.currentCwareInfo.getCwareId()).append(File.separator)
				.append(StringUtil.normalize(this.activity.currentCwareInfo.getVideoId()))
				.toString();

		// With the cover preference set, the old files and the progress record are wiped first.
		// Otherwise an existing record ends the import early with state 2 and result code 11.
		if (AppPreferences.getInstance().isActivationCover()) {
			FileUtil.delete(downloadPath);
			this.activity.progressRecorder.delete(this.activity.currentCwareInfo.getCwareId(),
					this.activity.currentCwareInfo.getVideoId());
		} else {
			boolean binded = this.activity.progressRecorder.exists(this.activity.currentCwareInfo.getCwareId(),
					String.valueOf(Integer.parseInt(this.activity.currentCwareInfo.getVideoId())));
			if (binded) {
				this.activity.currentItem.setState(2);
				this.activity.currentItem.setResultCode(11);
				this.activity.handler.sendEmptyMessage(10);
				return;
			}
		}
		// prepare must run before unzip, which extracts from the zip path the handler stored
		// before starting this task.
		this.activity.zipLoader.prepare(this.activity.currentCwareInfo);
		this.activity.zipLoader.unzip(this.activity.currentCwareInfo, this.activity.pendingZipPath);

		this.activity.saveTimepoints(this.activity.currentCwareInfo);

		this.activity.successCount++;
		this.activity.currentItem.setState(1);
		this.activity.currentItem.setResultCode(6);
		this.activity.handler.sendEmptyMessage(10);
	}
}
