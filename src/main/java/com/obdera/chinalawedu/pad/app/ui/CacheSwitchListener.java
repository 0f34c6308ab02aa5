/*
 * Saves the auto-cache switch to app preferences each time it toggles, as a download video type
 * string rather than a boolean.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

/**
 * 自动缓存开关状态改变监听器
 */

final class CacheSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity activity;

	CacheSwitchListener(SettingActivity activity) {

		this.activity = activity;
	}

	/**
	 * 选中状态改变事件处理
	 * 
	 * @param buttonView
	 *            CompoundButton
	 * @param isChecked
	 *            选中状态
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The value is the string "1" when checked and "0" when not, so any reader of this
		// preference must compare against those strings.
		if (isChecked) {
			AppPreferences.getInstance().setDownloadVideoType("1");
		} else {
			AppPreferences.getInstance().setDownloadVideoType("0");
		}
	}
}
