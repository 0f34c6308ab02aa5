package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.view.View;

final class MySubjectNextListener implements android.view.View.OnClickListener {
	final MySubjectActivity activity;

	MySubjectNextListener(MySubjectActivity mysubjectactivity) {
		super();
		this.activity = mysubjectactivity;
	}

	@Override
	public final void onClick(View view) {
		// The usage event is recorded on every tap. Navigation happens only when a course id is
		// set, and this screen stays open.
		com.umeng.a.a_2.a(this.activity.activityRef, "009");
		if (com.obdera.lib.util.StringUtil.isNotEmpty(this.activity.app.getCourseId())) {
			Intent intent = new Intent();
			intent.setClass(this.activity.activityRef, MainActivity.class);
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(0x7f040004, 0x7f040009);
		}
	}
}
