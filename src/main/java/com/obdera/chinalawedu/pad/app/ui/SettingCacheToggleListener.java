/*
 * Mirrors a switch into the download-check preference: checking it stores true and unchecking it
 * stores false in the AppPreferences singleton, with no other side effect.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

final class SettingCacheToggleListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	SettingCacheToggleListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			AppPreferences.getInstance()
					.setDownloadCheck(true);
		} else {
			AppPreferences.getInstance()
					.setDownloadCheck(false);
		}
	}
}
