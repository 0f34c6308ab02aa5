/*
 * Opens a single-choice dialog for the default download mode, offering video and audio with the
 * first item preselected. A tap goes to VideoModeDialogListener, and Cancel only closes the
 * dialog.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.AlertDialog;
import android.view.View;

final class SettingDownloadModeClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingDownloadModeClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		new AlertDialog.Builder(this.activity.context)
				.setTitle("请选择默认下载模式")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(new String[] { "视频", "音频" }, 0,
						new VideoModeDialogListener(this))
				.setNegativeButton("取消", null).show();
	}
}
