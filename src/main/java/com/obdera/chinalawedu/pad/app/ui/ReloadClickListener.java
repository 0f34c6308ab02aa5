/*
 * On click, passes the activity and the code "008" to a_2.a, then calls openMajor on the
 * MySubjectActivity it was built with.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.umeng.a.a_2;

/**
 * 重新加载，重新获取专业列表
 * 
 */
final class ReloadClickListener implements View.OnClickListener {

	final MySubjectActivity activity;


	ReloadClickListener(MySubjectActivity mySubjectActivity) {

		this.activity = mySubjectActivity;
	}

	@Override
	public final void onClick(View view) { // 重新获取专业列表

		a_2.a(this.activity.activityRef, "008");
		this.activity.openMajor();

	}
}
