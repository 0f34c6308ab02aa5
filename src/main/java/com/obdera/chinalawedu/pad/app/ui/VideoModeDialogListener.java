/*
 * Handles the play-type choice dialog. Position 0 stores media check 0 and shows "视频"; any other
 * position stores 1 and shows "音频". The dialog closes after either choice.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.chinalawedu.pad.app.prefs.AppPreferences;

/**
 * 视频播放方式对话框按钮单击事件监听器
 */
final class VideoModeDialogListener implements android.content.DialogInterface.OnClickListener {

	/**
	 * The setting page is reached through this parent listener's activity field.
	 */
	final SettingDownloadModeClickListener parent;

	VideoModeDialogListener(SettingDownloadModeClickListener parent) {

		this.parent = parent;
	}

	/**
	 * 单击事件处理
	 * 
	 * @param dialog
	 *            Dialog
	 * @param position
	 *            项目位置
	 */
	@Override
	public final void onClick(DialogInterface dialog, int position) {

		// Any position other than 0, such as 2, also takes the audio branch.
		if (position == 0) {
			AppPreferences.getInstance().setDownloadMediaCheck(0); // 视频模式
			parent.activity.playTypeText.setText("视频");
		} else {
			AppPreferences.getInstance().setDownloadMediaCheck(1); // 音频模式
			parent.activity.playTypeText.setText("音频");
		}
		dialog.dismiss();
	}
}
