/*
 * Opens the elective center for a chosen tutor row when the network is available, and otherwise
 * toasts a network error. The intent always carries FROM set to "ChooseTutoringActivty". Tutor id,
 * tutor name, topic id and topic name are added only for a non-null tutor, so a null tutor still
 * starts the screen without them.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.Intent;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.shopping.adapter.ButtonRowListener;
import com.obdera.chinalawedu.pad.shopping.model.ElectiveCourse;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 选择导师后跳转到选课中心
 */
final class TutorChooseListener implements ButtonRowListener {
	final ChooseTutoringActivty activity;

	TutorChooseListener(ChooseTutoringActivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(ElectiveCourse tutor) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showToast(activity,R.string.network_error);
		} else {
			Intent intent = new Intent(activity, ElectiveCenterActivity.class);
			intent.putExtra("FROM", "ChooseTutoringActivty");
			if (tutor != null) {
				intent.putExtra("TutorId", tutor.getTutorId());
				intent.putExtra("TutorName", tutor.getTutorName());
				intent.putExtra("TopicId", tutor.getSubjectId());
				intent.putExtra("TopicName", tutor.getName());
			}
			activity.startActivity(intent);
		}
	}

}
