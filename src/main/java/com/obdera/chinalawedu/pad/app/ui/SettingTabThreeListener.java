/*
 * Switches the settings flipper to child 3 and shows the send button.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;

final class SettingTabThreeListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingTabThreeListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.viewFlipper.setDisplayedChild(3);
		this.activity.sendButton.setVisibility(View.VISIBLE);
		// All five tab backgrounds are reset here, so only the help tab shows the pressed drawable
		// whichever tab was active before.
		this.activity.tabVideoText.setBackgroundResource(R.drawable.tab_back);
		this.activity.tabAudioText.setBackgroundResource(R.drawable.tab_back);
		this.activity.tabSettingsText.setBackgroundResource(R.drawable.tab_back);
		this.activity.tabHelpText
				.setBackgroundResource(R.drawable.tab_back_pressed);
		this.activity.tabAboutText.setBackgroundResource(R.drawable.tab_back);
	}
}
