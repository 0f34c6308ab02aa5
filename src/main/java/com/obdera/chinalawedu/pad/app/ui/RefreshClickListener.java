/*
 * On click, passes the activity and the code "006" to a_2.a, then calls
 * MySubjectActivity.refreshSubjects on the activity it was built with.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.umeng.a.a_2;

/**
 * 刷新我的课程
 * 
 */

final class RefreshClickListener implements View.OnClickListener {

	final MySubjectActivity activity;


	RefreshClickListener(MySubjectActivity mySubjectActivity) {

		this.activity = mySubjectActivity;
	}

	@Override
	public final void onClick(View view) { // 执行刷新动作

		a_2.a(this.activity.activityRef, "006");
		MySubjectActivity.refreshSubjects(this.activity);

	}
}
