/*
 * Reads the trimmed user name and then checks it. With a network, an empty name toasts
 * username-null and any other name calls sendVerifyCode; without a network it toasts
 * not-connected.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

final class RetrieveMainNextListener implements View.OnClickListener {
	final RetrieveMainActivity activity;

	RetrieveMainNextListener(RetrieveMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The name is saved on the activity before the checks because RetrieveMainHandler later
		// puts it into the intent; trimming makes an all-space entry count as empty.
		this.activity.userName = this.activity.userNameInput.getText()
				.toString().trim();
		if (NetworkUtil.isNetworkAvailable(this.activity.context)) {
			if ("".equals(this.activity.userName)
					|| this.activity.userName == null) {
				// 弹出toast提示
				ToastUtil.showToast(this.activity.context,
						R.string.username_null);
				return;
			} else {
				RetrieveMainActivity.sendVerifyCode(this.activity);
			}
		} else {
			// 弹出toast提示
			ToastUtil.showToast(this.activity.context,
					R.string.wifi_not_connect);
		}
	}
}
