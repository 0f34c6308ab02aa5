/*
 * Records an analytics event and opens HasSelectedActivity for a result under request code 462,
 * passing the prompt's selected course. When that screen returns, PromptActivty's onActivityResult
 * finishes the prompt.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class PromptSelectCourseListener implements View.OnClickListener {
	/***/
	final PromptActivty activity;
	
	PromptSelectCourseListener(PromptActivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(activity.getApplicationContext(), "906");
		Intent tabActivity = new Intent(activity, HasSelectedActivity.class);
		tabActivity.putExtra("selectCourse", activity.selectedCourse);
		activity.startActivityForResult(tabActivity, 462);
	}
}
