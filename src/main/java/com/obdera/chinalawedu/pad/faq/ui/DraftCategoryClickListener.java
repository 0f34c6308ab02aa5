/*
 * Opens FaqCategoryActivity from the draft screen only after two guards pass; each failing guard
 * shows a toast and stops.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

final class DraftCategoryClickListener implements View.OnClickListener { final DraftActivity activity; DraftCategoryClickListener(DraftActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		// Network is checked first, so offline with no course shows request_failed, not
		// faq_not_entered.
		if (!NetworkUtil.isNetworkAvailable(this.activity.context)) {
			ToastUtil.showToast(this.activity.context, R.string.request_failed);
			return;
		}
		// Null and empty courseId are both rejected.
		if ((this.activity.courseId == null) || (this.activity.courseId.equals(""))) {
			ToastUtil.showToast(this.activity.context, R.string.faq_not_entered);
			return;
		}
		Intent i = new Intent(this.activity.context, FaqCategoryActivity.class);
		this.activity.startActivity(i);
	} 
}
