/*
 * Posts a what-0 message to the retrieve-code activity's handler on each timer tick, so the
 * countdown updates on the handler's thread.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final RetrieveCodeActivity activity;

	CountdownTask(RetrieveCodeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Message message = new Message();
		message.what = 0;
		this.activity.handler.sendMessage(message);
	}
}
