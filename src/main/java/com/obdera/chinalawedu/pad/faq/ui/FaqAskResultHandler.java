/*
 * Handles the submit outcome on the main thread: what 1 shows the submitted toast and finishes
 * with RESULT_OK, what 0 shows a failure toast and finishes with RESULT_CANCELED.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

final class FaqAskResultHandler extends Handler {
	final FaqAskActivity activity;
	FaqAskResultHandler(FaqAskActivity activity) { this.activity = activity; }
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other what value is ignored, and the loading view stays up.
		switch (msg.what) {
		case 1:
			activity.hideLoading();
			ToastUtil.showToast(activity, R.string.question_has_submitted);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		case 0:
			activity.hideLoading();
			ToastUtil.showToast(activity, "网络原因提交失败,已保存");
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			break;
		}
	}
}
