/*
 * Handles the result of the verification-code request on the retrieve screen, and each handled
 * case first closes the progress dialog. Message 1 passes the returned uid and code plus the typed
 * user name to RetrieveCodeActivity and finishes this screen. Message 2 toasts the server's
 * failure text, and message 7 toasts a fixed retry message.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

final class RetrieveMainHandler extends Handler {
	final RetrieveMainActivity activity;

	RetrieveMainHandler(RetrieveMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 1:
			RetrieveMainActivity.dismissProgress(this.activity);
			// msg.obj holds the uid at index 0 and the code at index 1; the next screen reads them
			// under the extras keys "uid", "verifyCode" and "userName".
			String[] result = (String[]) msg.obj;
			String uid = result[0];
			String verifyCode = result[1];
			Intent intent = new Intent(this.activity.context,
					RetrieveCodeActivity.class);
			intent.putExtra("uid", uid);
			intent.putExtra("verifyCode", verifyCode);
			intent.putExtra("userName", this.activity.userName);
			this.activity.startActivity(intent);
			this.activity.finish();
			this.activity
					.overridePendingTransition((R.anim.slide_left_to_right), 0);
			break;
		case 2:
			// 取消等待对话框
			RetrieveMainActivity.dismissProgress(this.activity);
			String failure = (String) msg.obj;
			ToastUtil.showToast(this.activity.context, failure);
			break;
		case 7:
			// 取消等待对话框
			RetrieveMainActivity.dismissProgress(this.activity);
			// Last case in the switch, so it needs no break.
			String error = "验证码获取失败,请重试。";
			ToastUtil.showToast(this.activity.context, error);
		}
		super.handleMessage(msg);
	}
}
