/*
 * Imports one courseware item on a worker thread, using the key that ActivationHandler stored on
 * the activity. Depending on the overwrite preference, it either clears any earlier download or
 * skips the item if it is already recorded. It then unpacks the zip and records the video. Every
 * outcome sets the item's state and error code and ends with message 10, so the handler refreshes
 * the list and imports the next item.
 */
package com.obdera.chinalawedu.pad.download.activate.ui;

import java.io.File;

import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

final class ActivationTask implements Runnable {
	final ActivationActivity activity;

	ActivationTask(ActivationActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// The target folder is downloadDir/cwid/videoId, using the normalized video id, for
		// example "<downloadDir>/12/<normalized id>".
		String downloadPath = new StringBuilder(String.valueOf(this.activity.downloadDir)).append(File.separator)
				.append(this.activity.currentCwareInfo.getCwid()).append(File.separator)
				.append(StringUtil.normalize(this.activity.currentCwareInfo.getVideoId()))
				.toString();

		if (AppPreferences.getInstance().isActivationCover()) {
			FileUtil.delete(downloadPath);
			// The download record is keyed by the integer form of the video id, so "007" becomes
			// "7". A non-numeric id throws NumberFormatException out of run before any message is
			// sent.
			this.activity.progressRecorder.deleteDownload(this.activity.currentCwareInfo.getCwid(),
					String.valueOf(Integer.parseInt(this.activity.currentCwareInfo.getVideoId())));
		} else {
			boolean binded = this.activity.progressRecorder.isDownloaded(this.activity.currentCwareInfo.getCwid(),
					String.valueOf(Integer.parseInt(this.activity.currentCwareInfo.getVideoId())));
			// Without the overwrite setting, an item already recorded as downloaded is left alone.
			// It is marked state 2 with error 11, and the handler moves on.
			if (binded) {
				this.activity.currentItem.setState(2);
				this.activity.currentItem.setErrorCode(11);
				this.activity.handler.sendEmptyMessage(10);
				return;
			}
		}
		// prepareDirectories must run before importZip, which decrypts with the key the handler
		// stored before starting this task.
		this.activity.zipLoader.prepareDirectories(this.activity.currentCwareInfo);
		if (!this.activity.zipLoader.importZip(this.activity.currentCwareInfo, this.activity.cwareKey)) {
			this.activity.currentItem.setState(2);
			this.activity.currentItem.setErrorCode(5);
			this.activity.handler.sendEmptyMessage(10);
			return;
		}

		// The video is recorded only after importZip succeeds. A failed import (state 2, error 5)
		// therefore leaves no record behind.
		ActivationActivity.recordImportedVideo(this.activity, this.activity.currentCwareInfo);

		this.activity.successCount++;
		this.activity.currentItem.setState(1);
		this.activity.currentItem.setErrorCode(6);
		this.activity.handler.sendEmptyMessage(10);
	}
}
