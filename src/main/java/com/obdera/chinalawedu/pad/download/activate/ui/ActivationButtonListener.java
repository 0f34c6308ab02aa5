/*
 * Handles the activation screen's button: while an import is running it asks for confirmation
 * through the exit dialog, otherwise it finishes at once with RESULT_CANCELED and an empty intent.
 */
package com.obdera.chinalawedu.pad.download.activate.ui;

import android.content.Intent;
import android.view.View;

final class ActivationButtonListener implements View.OnClickListener {
	final ActivationActivity activity;

	ActivationButtonListener(ActivationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (this.activity.importing) {
			this.activity.showExitDialog();
		} else {
			Intent intent = new Intent();
			this.activity.setResult(0, intent);
			this.activity.finish();
		}
	}
}
