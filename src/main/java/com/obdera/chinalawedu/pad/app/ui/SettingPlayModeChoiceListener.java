/*
 * Stores the chosen default media type and shows it in downloadTypeText. Index 0 saves 0 with the
 * video label, any other index saves 1 with the audio label, and the dialog is then closed.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

final class SettingPlayModeChoiceListener implements DialogInterface.OnClickListener {
	final SettingPlayModeClickListener owner;

	SettingPlayModeChoiceListener(SettingPlayModeClickListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			AppPreferences.getInstance()
					.setMediaCheck(0);
			owner.activity.downloadTypeText.setText("视频");// 调用set方法设置默认视频
		} else {
			AppPreferences.getInstance()
					.setMediaCheck(1);
			owner.activity.downloadTypeText.setText("音频");// 调用set方法设置默认音频
		}
		dialog.dismiss();
	}
}
