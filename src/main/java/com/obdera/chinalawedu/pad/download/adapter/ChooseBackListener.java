/*
 * Click handler for the image in a download grid cell. A course whose mobileOpen is "1" opens its
 * download list in DownloadDetailActivity; any other value shows the no-course toast.
 */
package com.obdera.chinalawedu.pad.download.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.course.playback.CourseProgress;
import com.obdera.chinalawedu.pad.download.ui.DownloadDetailActivity;

final class ChooseBackListener implements OnClickListener {
	final DownloadAdapter adapter;
	private final CourseProgress course;

	ChooseBackListener(DownloadAdapter adapter, CourseProgress course) {
		this.adapter = adapter;
		this.course = course;
	}

	@Override
	public void onClick(View v) {
		String status = course.getMobileOpen();
		// The cast requires the adapter's context to be a DownloadDetailActivity, and a null
		// mobileOpen throws before that point.
		if (status.equals("1")) {
			((DownloadDetailActivity) adapter.context).openDownloadList(course);
		} else {
			ToastUtil.showToast(adapter.context, R.string.no_course);
		}
	}
}
