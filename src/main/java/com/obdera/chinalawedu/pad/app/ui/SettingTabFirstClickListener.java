package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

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

		// Page 0 goes with tabVideoText, which alone gets the distinct background. Every other
		// tab, including any new one, must be reset here.
		activity.viewFlipper.setDisplayedChild(0);
		activity.sendButton.setVisibility(View.INVISIBLE);
		activity.tabVideoText.setBackgroundResource(2131099673);
		activity.tabSettingsText.setBackgroundResource(2131099672);
		activity.tabHelpText.setBackgroundResource(2131099672);
		activity.tabAboutText.setBackgroundResource(2131099672);
		activity.tabAudioText.setBackgroundResource(2131099672);
	}
}
