/*
 * Dialog button listener for the setting page that closes its alert dialog whatever button is
 * pressed.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.DialogInterface;

/**
 * 对话框按钮单击事件监听器
 */

final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {

	final SettingActivity activity;

	DialogCancelListener(SettingActivity activity) {

		this.activity = activity;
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

		// This cancels the dialog held in the activity field, not the dialog passed in.
		activity.alertDialog.cancel();
	}
}
