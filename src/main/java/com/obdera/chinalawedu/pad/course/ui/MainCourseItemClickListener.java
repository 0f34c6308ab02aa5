/*
 * Handles taps in the course list. String or null entries are ignored, and a course whose
 * mobileOpen is "0" only shows a toast. Any other course becomes the selected one, and its details
 * and data are then requested.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.course.playback.CourseInfo;

final class MainCourseItemClickListener implements OnItemClickListener {
	final MainActivity activity;

	MainCourseItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, View view,
			final int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		if (obj == null || (obj instanceof String))
			return;

		CourseInfo info = (CourseInfo) parent.getItemAtPosition(position);
		String status = info.getMobileOpen();
		// Any value other than "0", not just "1", counts as open; a null mobileOpen would throw a
		// NullPointerException here.
		if (status.equals("0")) {
			ToastUtil.showToast(activity.context, R.string.no_course);
		} else {
			activity.course = info;
			activity.listAdapter.setSelectedKey(activity.course.getCwareId());
			MainActivity.showCourseInfo(activity);
			MainActivity.requestCourseData(activity);
		}
	}
}
