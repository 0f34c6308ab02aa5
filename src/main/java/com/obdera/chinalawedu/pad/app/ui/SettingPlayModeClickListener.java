/*
 * Opens a single-choice dialog for the default playback mode, with video at 0 and audio at 1 and
 * video preselected, and hands each tap to SettingPlayModeChoiceListener.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.AlertDialog;
import android.view.View;

final class SettingPlayModeClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingPlayModeClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		new AlertDialog.Builder(this.activity.context)
				.setTitle("请选择默认播放模式")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(new String[] { "视频", "音频" }, 0,
						new SettingPlayModeChoiceListener(this))
				.setNegativeButton("取消", null).show();
	}
}
