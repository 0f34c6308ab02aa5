/*
 * Closes the MySubjectActivity's alertDialog field on a click, rather than the dialog argument, so
 * it only suits buttons of that dialog.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final MySubjectActivity activity;


	DismissDialogListener(MySubjectActivity mySubjectActivity) {
		this.activity = mySubjectActivity;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.alertDialog.dismiss();

	}
}
