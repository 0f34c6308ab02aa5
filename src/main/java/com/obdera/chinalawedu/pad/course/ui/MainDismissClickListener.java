/*
 * Dialog button handler that calls a_2.a with "114" and the activity context, then dismisses the
 * dialog.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.content.DialogInterface;

final class MainDismissClickListener implements
		DialogInterface.OnClickListener {
	final MainActivity activity;

	MainDismissClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		com.umeng.a.a_2.a(activity.context, "114");
		dialog.dismiss();
	}
}
