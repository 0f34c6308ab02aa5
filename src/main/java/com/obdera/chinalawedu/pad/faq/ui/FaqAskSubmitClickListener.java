/*
 * Submit button of the ask screen: online, a question with a trimmed title and body is filled in
 * and submitted while a loading message shows; offline it falls back to saving a draft.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

final class FaqAskSubmitClickListener implements View.OnClickListener { final FaqAskActivity activity; FaqAskSubmitClickListener(FaqAskActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		String textContent = activity.bodyView.getText().toString().trim();
		String titleContent = activity.titleView.getText().toString().trim();
		if (NetworkUtil.isNetworkAvailable(activity.context)) {
			// Empty checks use trimmed text, so whitespace-only fields count as empty.
			if (TextUtils.isEmpty(titleContent) || TextUtils.isEmpty(textContent)) {
				ToastUtil.showToast(activity, R.string.question_empty);
			} else {
				// fillQuestion runs before submitting, as it does before saveDraft in the offline
				// branch.
				activity.fillQuestion(titleContent);
				activity.showLoading("正在发布,请稍等");
				// The soft keyboard is hidden from the focused view's window before the request
				// starts.
				InputMethodManager im = ((InputMethodManager) activity.getSystemService("input_method"));
				im.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 2);
				activity.submitQuestion();
			}
		} else {
			// Offline, a complete question is saved as a draft. An incomplete
			// one is ignored without any message.
			if (!TextUtils.isEmpty(titleContent) && !TextUtils.isEmpty(textContent)) {
				activity.fillQuestion(titleContent);
				activity.saveDraft();
			}
		}
	} 
}
