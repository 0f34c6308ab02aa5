/*
 * Applies the handout font size chosen in SettingFontSizeClickListener's dialog. Indexes 0 to 3
 * set the label to small, medium, large or extra large and store the same index as the paper text
 * size.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

final class SettingFontSizeChoiceListener implements DialogInterface.OnClickListener {
	final SettingFontSizeClickListener owner;

	SettingFontSizeChoiceListener(SettingFontSizeClickListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			owner.activity.progressText.setText("小");
			AppPreferences.getInstance()
					.setPaperTextSize(0);
		}
		if (1 == which) {
			owner.activity.progressText.setText("中");
			AppPreferences.getInstance()
					.setPaperTextSize(1);
		}
		if (2 == which) {
			owner.activity.progressText.setText("大");
			AppPreferences.getInstance()
					.setPaperTextSize(2);
		}
		if (3 == which) {
			owner.activity.progressText.setText("超大");
			AppPreferences.getInstance()
					.setPaperTextSize(3);
		}
		// Any other index changes nothing, but the dialog is still dismissed.
		dialog.dismiss();
	}
}
