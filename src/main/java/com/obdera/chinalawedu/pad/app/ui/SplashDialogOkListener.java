/*
 * Splash dialog button listener that closes the confirm dialog, then exits the app on a forced
 * update or continues startup with the config upgrade.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.chinalawedu.pad.app.dialog.AppExit;

/**
 * 对话框按钮事务处理类
 */
final class SplashDialogOkListener implements android.content.DialogInterface.OnClickListener {

	final SplashActivity activity;

	SplashDialogOkListener(SplashActivity activity) {

		this.activity = activity;
	}

	/**
	 * 点击事件
	 * 
	 * @param dialog
	 *            Dialog
	 * @param position
	 *            位置
	 */
	@Override
	public final void onClick(DialogInterface dialog, int position) {

		activity.confirmDialog.cancel();
		// Only the exact string "1" forces an exit; null or any other value continues, because
		// equals is called on the literal.
		if ("1".equals(activity.updateChecker.getForceUpdate())) {
			AppExit.exitApp(activity.self);
		} else {
			activity.configService.upgrade(activity.handler);
		}
	}
}
