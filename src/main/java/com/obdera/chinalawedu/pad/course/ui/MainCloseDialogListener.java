package com.obdera.chinalawedu.pad.course.ui;

import android.content.DialogInterface;

final class MainCloseDialogListener implements
		DialogInterface.OnClickListener {
	final MainActivity activity;

	MainCloseDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses the expiry dialog whatever button was pressed; which is ignored.
		dialog.dismiss();
	}
}
