/*
 * Closes the retrieve screen with the right-to-left slide as its exit animation and no enter
 * animation.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;

final class RetrieveMainCloseListener implements View.OnClickListener {
	final RetrieveMainActivity activity;

	RetrieveMainCloseListener(RetrieveMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.finish();
		activity.overridePendingTransition(0, (R.anim.slide_right_to_left));
	}
}
