/*
 * Opens LoginActivity from settings with FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top
 * receives the intent instead of a new one starting.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.view.View;

final class SettingLoginListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingLoginListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intentlogin = new Intent(activity.context, LoginActivity.class);
		intentlogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intentlogin);
	}
}
