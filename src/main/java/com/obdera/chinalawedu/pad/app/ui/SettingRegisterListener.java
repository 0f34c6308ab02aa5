/*
 * Starts RegisterActivity from settings with no intent flags, and the settings screen is not
 * finished, so it stays beneath.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.view.View;

final class SettingRegisterListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingRegisterListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intentregister = new Intent(activity.context,
				RegisterActivity.class);
		activity.startActivity(intentregister);
	}
}
