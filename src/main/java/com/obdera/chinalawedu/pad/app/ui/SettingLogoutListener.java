/*
 * Logs out locally by resetting pageIndex to 0, clearing the major id and school name, and marking
 * the app logged out. It then toasts the exit notice and finishes with result code 0 and a "bool"
 * extra of true for the caller.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

final class SettingLogoutListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingLogoutListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.app.pageIndex = 0;
		this.activity.app.setMajorId("");
		this.activity.app.setSchoolName("");
		this.activity.app.setLoggedIn(false);
		ToastUtil.showToast(this.activity.context, R.string.string_exit_login);
		Intent intent = new Intent();
		intent.putExtra("bool", true);
		this.activity.setResult(0, intent);
		this.activity.context.finish();
	}
}
