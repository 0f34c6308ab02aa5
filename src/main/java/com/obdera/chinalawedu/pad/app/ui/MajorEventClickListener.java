package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

/**
 * 专业活动事件单击事件监听器
 */

final class MajorEventClickListener implements View.OnClickListener {

	final MajorActivity activity;

	MajorEventClickListener(MajorActivity activity) {

		this.activity = activity;
	}

	/**
	 * 单击事件处理
	 * 
	 * @param v
	 *            View
	 */
	@Override
	public final void onClick(View v) {
		com.umeng.a.a_2.a(activity.context, "004");
		// openChooseTutoring runs only after the call with code "004"; keep that order.
		MajorActivity.openChooseTutoring(activity);
	}
}
