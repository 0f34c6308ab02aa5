/*
 * Reacts to the outcome of the password-registration request on the register activity's handler.
 * Message 1 closes the progress dialog and returns to LoginActivity with a slide, message 2 toasts
 * the server's failure text taken from msg.obj, and message 7 toasts a network error.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.os.Handler;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

final class RegisterPswHandler extends Handler {
	final RegisterPswActivity activity;

	RegisterPswHandler(RegisterPswActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		default:
			break;
		case 1:
			RegisterPswActivity.dismissProgress(this.activity);
			// 返回到账号登录
			Intent loginAccount = new Intent(
					this.activity.registerPswActivity, LoginActivity.class);
			this.activity.startActivity(loginAccount);
			this.activity.registerPswActivity.finish();
			// Called right after finish so the left-to-right slide replaces the default transition
			// for this switch.
			activity.overridePendingTransition((R.anim.slide_left_to_right), 0);
			break;
		case 2:
			// 取消等待对话框
			RegisterPswActivity.dismissProgress(this.activity);
			// 注册失败
			String failed_result = (String) msg.obj;
			ToastUtil.showToast(this.activity.registerPswActivity, failed_result);
			break;
		case 7:
			// 取消等待对话框
			RegisterPswActivity.dismissProgress(this.activity);
			ToastUtil.showToast(this.activity.registerPswActivity,
					R.string.wifi_net_exception);
			break;
		}
		super.handleMessage(msg);
	}
}
