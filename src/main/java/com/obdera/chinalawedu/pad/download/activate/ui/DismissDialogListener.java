/*
 * Closes the activation screen's exit dialog without cancelling the import or leaving the screen.
 */
package com.obdera.chinalawedu.pad.download.activate.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final ActivationActivity activity;

	DismissDialogListener(ActivationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.exitDialog.dismiss();
	}
}
