package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

/**
 * Closes the login screen. The transition set right after finish applies to that closing.
 */
final class LoginCloseListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	LoginCloseListener(LoginActivity loginactivity) {
		super();
		this.activity = loginactivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.self.finish();
		this.activity.overridePendingTransition(0x7f040009, 0x7f040000);
	}
}
