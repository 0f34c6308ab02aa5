/*
 * Click listener that closes the new-course activity, whichever view was clicked.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class NewCourseFinishListener implements OnClickListener {
	final NewCourseActivity activity;

	NewCourseFinishListener(NewCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
