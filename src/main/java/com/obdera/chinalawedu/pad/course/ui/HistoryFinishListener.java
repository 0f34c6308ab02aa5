/*
 * Closes the HistoryActivity it was built with whenever the view it is attached to is clicked.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.view.View;

final class HistoryFinishListener implements View.OnClickListener {
	final HistoryActivity activity;

	HistoryFinishListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
