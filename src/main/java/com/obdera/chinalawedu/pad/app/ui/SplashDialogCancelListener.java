/*
 * Splash dialog button listener that closes both the confirm dialog and the clicked dialog, shows
 * download progress, and starts downloading the installer.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.DialogInterface;
import com.obdera.chinalawedu.pad.R;

/**
 * 对话框按钮单击事件监听器
 */

final class SplashDialogCancelListener implements android.content.DialogInterface.OnClickListener {

	final SplashActivity activity;

	SplashDialogCancelListener(SplashActivity activity) {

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

		activity.confirmDialog.dismiss();
		dialog.cancel();
		// Progress is shown before downloadApk is called, so the wait is covered from the first
		// moment.
		SplashActivity.showProgress(activity, activity.getString(R.string.update_downloading));
		activity.updateChecker.downloadApk();
	}
}
