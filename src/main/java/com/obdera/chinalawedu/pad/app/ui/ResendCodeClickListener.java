/*
 * Shows a toast, makes the resend button unclickable so repeated taps don't start more requests,
 * then calls sendVerifyCode on the activity.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.obdera.lib.widget.ToastUtil;

final class ResendCodeClickListener implements View.OnClickListener {
	final RetrieveCodeActivity activity;

	ResendCodeClickListener(RetrieveCodeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		ToastUtil.showToast(this.activity.context, "点击重新发送");
		this.activity.resendButton.setClickable(false);
		RetrieveCodeActivity.sendVerifyCode(this.activity);
	}
}
