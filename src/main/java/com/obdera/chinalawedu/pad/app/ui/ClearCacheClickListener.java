/*
 * On click, obtains AppPreferences, calls its static setMajor, then sets the MajorActivity's back
 * button to GONE (value 8).
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

final class ClearCacheClickListener implements View.OnClickListener {

	final MajorActivity activity;

	ClearCacheClickListener(MajorActivity majorActivity) {
		this.activity = majorActivity;
	}

	@Override
	public final void onClick(View view) {
		AppPreferences.getInstance();
		AppPreferences.setMajor();
		this.activity.backButton.setVisibility(8);

	}
}
