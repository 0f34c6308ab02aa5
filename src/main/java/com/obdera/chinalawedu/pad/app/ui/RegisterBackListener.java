package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

final class RegisterBackListener implements android.view.View.OnClickListener {
	final RegisterActivity activity;

	RegisterBackListener(RegisterActivity registeractivity) {
		super();
		this.activity = registeractivity;
	}

	@Override
	public final void onClick(View view) {
		// Closes registration, and the transition set right after finish applies to that closing.
		this.activity.registerActivity.finish();
		this.activity.overridePendingTransition(
				0x7f040009, 0x7f040000);
	}
}
