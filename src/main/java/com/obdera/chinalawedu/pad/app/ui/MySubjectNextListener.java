/*
 * On click, opens the main screen with an upward slide transition, but only when the application
 * already holds a non-empty course id; otherwise no screen is opened.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.Intent;
import android.view.View;
import com.obdera.chinalawedu.pad.R;

final class MySubjectNextListener implements android.view.View.OnClickListener {
	final MySubjectActivity activity;

	MySubjectNextListener(MySubjectActivity mysubjectactivity) {
		super();
		this.activity = mysubjectactivity;
	}

	@Override
	public final void onClick(View view) {
		com.umeng.a.a_2.a(this.activity.activityRef, "009");
		if (com.obdera.lib.util.StringUtil.isNotEmpty(this.activity.app.getCourseId())) {
			Intent intent = new Intent();
			// The activity's activityRef field serves as the intent's context.
			intent.setClass(this.activity.activityRef, MainActivity.class);
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(R.anim.activity_up_in, R.anim.major_anim);
		}
	}
}
