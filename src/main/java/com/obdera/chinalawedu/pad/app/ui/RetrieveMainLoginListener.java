/*
 * Goes back to LoginActivity, bringing an existing instance to the front rather than stacking a
 * new one, then finishes the retrieve screen and slides left to right.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.pad.R;

final class RetrieveMainLoginListener implements View.OnClickListener {
	final RetrieveMainActivity activity;

	RetrieveMainLoginListener(RetrieveMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.activity.context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		this.activity.startActivity(intent);
		this.activity.context.finish();
		activity.overridePendingTransition((R.anim.slide_left_to_right), 0);
	}
}
