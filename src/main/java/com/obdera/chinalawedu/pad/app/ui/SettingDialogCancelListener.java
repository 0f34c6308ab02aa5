/*
 * Dialog button handler that cancels the settings activity's confirmDialog, whatever dialog or
 * button id it receives.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.DialogInterface;

final class SettingDialogCancelListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	SettingDialogCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) {
		this.activity.confirmDialog.cancel();
	}
}
