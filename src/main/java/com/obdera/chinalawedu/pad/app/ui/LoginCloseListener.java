/*
 * Closes the login screen on click and replaces the default exit animation with a downward slide,
 * using the activity passed in at construction.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;
import com.obdera.chinalawedu.pad.R;

final class LoginCloseListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	LoginCloseListener(LoginActivity loginactivity) {
		super();
		this.activity = loginactivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.self.finish();
		// Called right after finish so that the transition applies to this exit.
		this.activity.overridePendingTransition(R.anim.major_anim, R.anim.activity_down_out);
	}
}
