/*
 * Switches the settings flipper to child 2 and hides the send button.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;

final class SettingTabTwoListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingTabTwoListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The help list is refreshed before the flipper switches, so the page shows updated
		// content.
		SettingActivity.refreshHelpList(this.activity);
		this.activity.viewFlipper.setDisplayedChild(2);
		this.activity.sendButton.setVisibility(View.INVISIBLE);
		// All five tab backgrounds are reset here, so only the settings tab shows the pressed
		// drawable.
		this.activity.tabVideoText.setBackgroundResource(R.drawable.tab_back);
		this.activity.tabAudioText.setBackgroundResource(R.drawable.tab_back);
		this.activity.tabSettingsText
				.setBackgroundResource(R.drawable.tab_back_pressed);
		this.activity.tabHelpText.setBackgroundResource(R.drawable.tab_back);
		this.activity.tabAboutText.setBackgroundResource(R.drawable.tab_back);
	}
}
