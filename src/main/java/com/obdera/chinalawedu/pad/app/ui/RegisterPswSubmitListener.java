/*
 * Validates the entered password before registering it. Without a network it toasts a
 * not-connected notice; with one, an empty password gets the password-null toast, a length outside
 * 6 to 15 the password-fail toast, and only a valid password calls submitPassword.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

final class RegisterPswSubmitListener implements View.OnClickListener {
	final RegisterPswActivity activity;

	RegisterPswSubmitListener(RegisterPswActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (NetworkUtil.isNetworkAvailable(this.activity.registerPswActivity)) {
			this.activity.password = this.activity.passwordInput.getText()
					.toString();// 获取密码
			if ("".equals(this.activity.password)
					|| this.activity.password == null) {
				ToastUtil
						.showToast(this.activity.registerPswActivity,
								R.string.password_null);
				return;
			} else if (this.activity.password.length() < 6
					|| this.activity.password.length() > 15) {
				ToastUtil.showToast(this.activity.registerPswActivity,
						R.string.password_fail);
			} else {// 密码合法
				RegisterPswActivity.submitPassword(this.activity);
			}
		} else {
			ToastUtil
					.showToast(this.activity.registerPswActivity,
							R.string.wifi_not_connect);
		}
	}
}
