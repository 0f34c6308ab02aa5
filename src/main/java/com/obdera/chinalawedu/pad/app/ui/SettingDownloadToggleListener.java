/*
 * Mirrors a switch into the play-check preference: checking it stores true and unchecking it
 * stores false in the AppPreferences singleton, with no other side effect.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

final class SettingDownloadToggleListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	SettingDownloadToggleListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			AppPreferences.getInstance()
					.setPlayCheck(true);
		} else {
			AppPreferences.getInstance()
					.setPlayCheck(false);
		}
	}
}
