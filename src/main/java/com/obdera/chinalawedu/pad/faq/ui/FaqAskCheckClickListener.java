package com.obdera.chinalawedu.pad.faq.ui;

import android.text.TextUtils;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

final class FaqAskCheckClickListener implements View.OnClickListener { final FaqAskActivity activity; FaqAskCheckClickListener(FaqAskActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		String textContent = activity.bodyView.getText().toString().trim();
		String titleContent = activity.titleView.getText().toString().trim();
		// Uses the same trimmed-empty rule as the submit button, but saves a draft without any
		// network check.
		if (TextUtils.isEmpty(titleContent) || TextUtils.isEmpty(textContent)) {
			ToastUtil.showToast(activity, R.string.question_empty);
		} else {
			activity.fillQuestion(titleContent);
			activity.saveDraft();
		}
	} 
}
