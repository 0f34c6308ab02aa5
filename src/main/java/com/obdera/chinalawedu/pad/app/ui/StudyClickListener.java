/*
 * Decides where the study button leads. A logged-in user with courses for the current major goes
 * to openMySubjects, and one without them sees the app_major_noright toast. Anyone not logged in
 * is sent to login; each branch first passes its own code to a_2.a.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;
import com.umeng.a.a_2;

final class StudyClickListener implements View.OnClickListener {
	final MajorActivity activity;


	StudyClickListener(MajorActivity majorActivity) {
		this.activity = majorActivity;
	}


	@Override
	public final void onClick(View view) {
		
		if (this.activity.application.isLoggedIn()) {
			a_2.a(this.activity.context, "005");
			if(this.activity.orderService.hasCoursesForUser(this.activity.application.getMajorId()))
				this.activity.openMySubjects();
			else
				ToastUtil.showToast(this.activity.context, R.string.app_major_noright);
		} else {
			a_2.a(this.activity.context, "002");
		    MajorActivity.openLogin(this.activity);
		}

	}
}
