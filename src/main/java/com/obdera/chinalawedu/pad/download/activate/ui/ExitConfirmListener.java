/*
 * Confirms leaving the activation screen during an import. It dismisses the dialog, cancels the
 * running import, then finishes with RESULT_CANCELED and an empty intent.
 */
package com.obdera.chinalawedu.pad.download.activate.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final ActivationActivity activity;

	ExitConfirmListener(ActivationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.exitDialog.dismiss();
		ActivationActivity.cancelImport(this.activity);
		Intent intent = new Intent();
		this.activity.setResult(0, intent);
		this.activity.finish();
	}
}
