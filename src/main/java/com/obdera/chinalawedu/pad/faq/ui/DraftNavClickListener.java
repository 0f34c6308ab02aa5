/*
 * Navigation button of the draft screen; both branches finish the activity and set the transition
 * on the parent activity.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;
import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;

/**
 * Same navigation as the FAQ main screen. A logged-in user has pageIndex reset to 0 and gets
 * MySubjectActivity only when isFromSplash. Otherwise MajorActivity opens.
 */
final class DraftNavClickListener implements View.OnClickListener { final DraftActivity activity; DraftNavClickListener(DraftActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		if (this.activity.app.isLoggedIn()) {
			this.activity.app.pageIndex = 0;
			// Without isFromSplash nothing new is started, and finishing this activity is the only
			// navigation.
			if (MainActivity.isFromSplash) {
				Intent ii = new Intent(this.activity, MySubjectActivity.class);
				this.activity.context.startActivity(ii);
			}
			this.activity.finish();
			// Enter animation 0 means none; small_big is played as the exit animation.
			this.activity.getParent().overridePendingTransition(0, R.anim.small_big);
		} else {
			// Logged out, pageIndex is left unchanged.
			Intent ii = new Intent();
			ii.setClass(this.activity.context, MajorActivity.class);
			this.activity.context.startActivity(ii);
			this.activity.finish();
			this.activity.getParent().overridePendingTransition(0, R.anim.small_big);
		}
	} 
}
