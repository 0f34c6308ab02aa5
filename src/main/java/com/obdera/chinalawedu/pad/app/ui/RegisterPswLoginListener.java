/*
 * On click, opens the login screen and finishes the RegisterPswActivity screen. 0x20000 is
 * Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, so a login screen already in the task is brought forward
 * instead of being created again.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.view.View;

final class RegisterPswLoginListener implements
		android.view.View.OnClickListener {
	final RegisterPswActivity activity;

	RegisterPswLoginListener(RegisterPswActivity registerpswactivity) {
		super();
		this.activity = registerpswactivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity.registerPswActivity,
				LoginActivity.class);
		intent.addFlags(0x20000);
		this.activity.startActivity(intent);
		this.activity.registerPswActivity.finish();
	}
}
