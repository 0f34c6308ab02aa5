/*
 * Switches the setting page to its second flipper child, highlights the audio tab and resets the
 * other four. It then either starts an update check or shows the installed version, depending on
 * the activity's dateChanged flag.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;
import com.obdera.chinalawedu.pad.R;

/**
 * 设置标签按钮单击事件监听器
 */

final class SettingTabSecondClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingTabSecondClickListener(SettingActivity activity) {

		this.activity = activity;
	}

	/**
	 * 单击事件处理
	 * 
	 * @param v
	 *            View
	 */
	@Override
	public final void onClick(View v) {

		activity.viewFlipper.setDisplayedChild(1);
		activity.sendButton.setVisibility(View.INVISIBLE);
		activity.tabVideoText.setBackgroundResource(R.color.item_up);
		activity.tabAudioText.setBackgroundResource(R.color.setting_down);
		activity.tabSettingsText.setBackgroundResource(R.color.item_up);
		activity.tabHelpText.setBackgroundResource(R.color.item_up);
		activity.tabAboutText.setBackgroundResource(R.color.item_up);

		// When dateChanged is false, no check is made; the label shows the same current-version
		// text the setting handler shows for code 4.
		if (activity.dateChanged) {
			SettingActivity.startUpdateCheck(activity);
		} else {
			activity.dismissProgress();
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.progressLabel.setText("当前为最新版本，版本号为：" + activity.getVersionName());
		}
	}
}
