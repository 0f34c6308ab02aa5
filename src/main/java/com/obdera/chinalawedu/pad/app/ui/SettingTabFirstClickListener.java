/*
 * Switches the setting page to its first flipper child and hides the send button. It highlights
 * the video tab with setting_down and gives every other tab item_up.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;
import com.obdera.chinalawedu.pad.R;

/**
 * 设置标签按钮单击事件监听器
 */

final class SettingTabFirstClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingTabFirstClickListener(SettingActivity activity) {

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

		activity.viewFlipper.setDisplayedChild(0);
		activity.sendButton.setVisibility(View.INVISIBLE);
		// All five tab backgrounds are set on each click, so the highlight never stays on a tab
		// selected earlier.
		activity.tabVideoText.setBackgroundResource(R.color.setting_down);
		activity.tabSettingsText.setBackgroundResource(R.color.item_up);
		activity.tabHelpText.setBackgroundResource(R.color.item_up);
		activity.tabAboutText.setBackgroundResource(R.color.item_up);
		activity.tabAudioText.setBackgroundResource(R.color.item_up);
	}
}
