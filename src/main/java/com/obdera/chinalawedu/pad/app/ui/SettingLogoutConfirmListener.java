/*
 * Confirm-button handler: it dismisses confirmDialog and cancels the calling dialog, shows a
 * progress dialog with the logout-account text, then calls downloadApk on the activity's
 * updateManager.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.chinalawedu.pad.R;

final class SettingLogoutConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final SettingActivity activity;

	SettingLogoutConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) {
		this.activity.confirmDialog.dismiss();
		dialog.cancel();
		// 弹出等待对话框
		SettingActivity
				.showProgressDialog(this.activity,
						this.activity
								.getString(R.string.string_dialog_info_logoutaccount));

		this.activity.updateManager.downloadApk();
	}
}
