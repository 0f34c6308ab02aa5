/*
 * Validates feedback before sending it. It needs a network, then checks the text from
 * feedbackContent (saved as pendingTitle) and from feedbackInput (saved as pendingMessage). Only
 * when every check passes are both handed to a new FeedbackReporter that holds the activity's
 * handler.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.a.analytics.FeedbackReporter;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

final class SettingFeedbackSubmitListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingFeedbackSubmitListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (NetworkUtil.isNetworkAvailable(this.activity.context)) {
			this.activity.pendingTitle = this.activity.feedbackContent.getText()
					.toString();
			this.activity.pendingMessage = this.activity.feedbackInput.getText()
					.toString();
			// pendingTitle must be 6 to 300 characters and pendingMessage at most 30; for example,
			// a 5-character title toasts the minimum-length message and a 301-character one the
			// maximum.
			int contactsLength = this.activity.pendingTitle.length();
			int contentLength = this.activity.pendingMessage.length();
			if ("".equals(this.activity.pendingTitle)) {
				// 弹出toast提示
				ToastUtil.showToast(this.activity.context,
						R.string.register_input_title);
				return;
			} else if (300 < contactsLength) {
				ToastUtil.showToast(this.activity.context, "内容字数不能大于300个");
			} else if (6 > contactsLength) {
				ToastUtil.showToast(this.activity.context, "内容字数不能小于6个");
			} else if (30 < contentLength) {
				ToastUtil.showToast(this.activity.context, "联系方式不能大于30个");
			} else {
				// Argument order is message first, then title.
				new FeedbackReporter(this.activity.context, this.activity.handler)
						.submitFeedback(this.activity.pendingMessage,
								this.activity.pendingTitle);
			}
		} else { // 网络不正常
			// 弹出toast提示
			ToastUtil.showToast(this.activity.context,
					R.string.wifi_not_connect);
		}
	}
}
