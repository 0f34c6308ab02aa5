/*
 * Confirm-button handler for a dialog: it calls a_2.a with the activity context, then opens the
 * elective centre through MainActivity.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.content.DialogInterface;

final class MainConfirmClickListener implements
		DialogInterface.OnClickListener {
	final MainActivity activity;

	MainConfirmClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Runs with "115" first; this listener leaves hintDialog open itself.
		com.umeng.a.a_2.a(activity.context, "115");
		MainActivity.openElectiveCenter(activity);
	}
}
