/*
 * Runs the activation screen's import steps on message codes. Codes 0 and 8 ask for a courseware
 * key; code 3 stores the key and starts ActivationTask on a new thread. Code 10, which
 * ActivationTask sends on every outcome, refreshes the list and moves on to the next item. Codes
 * not listed here are ignored.
 */
package com.obdera.chinalawedu.pad.download.activate.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.course.sync.VideoSaveTask;

import java.util.HashMap;

final class ActivationHandler extends Handler {
	final ActivationActivity activity;

	ActivationHandler(ActivationActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		HashMap map;
		switch (msg.what) {
		case 0:
			this.activity.requestCwareKey();
			break;
		case 1:
			map = (HashMap) msg.obj;
			// Videos are saved only when the result map has a "videos" entry and the current
			// courseware has a non-empty id. Existing videos for that courseware are deleted
			// first, so the save replaces them rather than adding to them.
			if ((map.get("videos") != null) && (StringUtil.isNotEmpty(this.activity.currentCwareInfo.getCwid()))) {
				this.activity.courseService.deleteVideosByCware(this.activity.currentCwareInfo.getCwid());
				new Thread(new VideoSaveTask(ActivationActivity.instance, this.activity.handler, map,
						this.activity.currentCwareInfo.getCwid())).start();
			}
			break;
		case 3:
			// The courseware key must be stored before the thread starts, since ActivationTask
			// reads it from the activity.
			this.activity.cwareKey = ((String) msg.obj);
			new Thread(this.activity.importRunnable).start();
			break;
		// Marks the current item with state 2 and error code 4, then goes on to the next item, so
		// one failed item does not stop the rest of the batch.
		case 4:
			this.activity.currentItem.setErrorCode(4);
			this.activity.currentItem.setState(2);
			this.activity.refreshList();
			this.activity.importNext();
			break;
		case 8:
			this.activity.requestCwareKey();
			break;
		case 10:
			this.activity.refreshList();
			this.activity.importNext();
		}
	}
}
