/*
 * Runs the retrieve-code screen's messages. What 0 comes from CountdownTask and steps the
 * countdown, 1 stores the returned user id and code and starts the timer, and 2 and 7 close
 * progress and toast a failure.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.os.Handler;

import com.obdera.lib.widget.ToastUtil;

final class RetrieveCodeHandler extends Handler {
	final RetrieveCodeActivity activity;

	RetrieveCodeHandler(RetrieveCodeActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 0:
			RetrieveCodeActivity.updateCountdown(this.activity);// 短信验证码倒计时
			break;
		default:
			break;
		case 1:
			RetrieveCodeActivity.dismissProgress(this.activity);
			// msg.obj is a two-element array: index 0 is the user id and index 1 the verification
			// code that VerifyCodeClickListener compares against.
			String[] result = (String[]) msg.obj;
			this.activity.userId = result[0];
			this.activity.verifyCode = result[1];

			this.activity.initTimer();
			this.activity.initTimerTask();
			(this.activity.timer).schedule(this.activity.countdownTask, 1000L,
					1000L);// 定时每1秒1次

			break;
		case 2:
			// 取消等待对话框
			RetrieveCodeActivity.dismissProgress(this.activity);
			String failure = (String) msg.obj;
			ToastUtil.showToast(this.activity.context, failure);
			break;
		case 7:
			// 取消等待对话框
			RetrieveCodeActivity.dismissProgress(this.activity);
			String error = "验证码获取失败";
			ToastUtil.showToast(this.activity.context, error);
			break;
		}
		super.handleMessage(msg);
	}
}
