/*
 * Opens the category screen only when a network connection is available and a course id is set;
 * each failed check shows its own toast instead.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

final class FaqMainCategoryClickListener implements View.OnClickListener {
	final FaqMainActivity activity;

	FaqMainCategoryClickListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(activity.context)) {
			ToastUtil.showToast(activity.context, R.string.check_network);
			return;
		}
		// Unlike loadCourseQuestions, this check also rejects an empty course id.
		if (activity.courseId == null || activity.courseId.equals("")) {
			ToastUtil.showToast(activity.context, R.string.get_course_message);
		} else {
			Intent intent = new Intent(activity.context,
					FaqCategoryActivity.class);
			activity.startActivity(intent);
		}
	}

}
