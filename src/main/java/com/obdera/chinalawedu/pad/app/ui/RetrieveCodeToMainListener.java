/*
 * Returns to RetrieveMainActivity, bringing an existing instance to the front of the task instead
 * of creating another, and finishes the code screen.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.view.View;

final class RetrieveCodeToMainListener implements View.OnClickListener {
	final RetrieveCodeActivity activity;

	RetrieveCodeToMainListener(RetrieveCodeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.activity.context,
				RetrieveMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		this.activity.startActivity(intent);
		this.activity.context.finish();
	}
}
