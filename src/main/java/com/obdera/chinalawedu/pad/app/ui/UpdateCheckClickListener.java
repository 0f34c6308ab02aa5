/*
 * Opens the setting page's update dialog with the dialogMessage text the setting handler saved for
 * an available update.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

/**
 * 版本更新检查单击事件监听器
 */

final class UpdateCheckClickListener implements View.OnClickListener {

	final SettingActivity activity;

	UpdateCheckClickListener(SettingActivity activity) {

		this.activity = activity;
	}

	/**
	 * 单击事件
	 * 
	 * @param v
	 *            View
	 */
	@Override
	public final void onClick(View v) {

		SettingActivity.showUpdateDialog(activity, activity.dialogMessage);
	}
}
