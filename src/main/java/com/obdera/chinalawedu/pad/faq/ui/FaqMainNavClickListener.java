package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.app.ui.MajorActivity;
import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;

/**
 * Navigation button on the FAQ main screen. A logged-in user has pageIndex reset to 0 and gets
 * MySubjectActivity only when isFromSplash. Otherwise MajorActivity always opens.
 */
final class FaqMainNavClickListener implements View.OnClickListener { final FaqMainActivity activity; FaqMainNavClickListener(FaqMainActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		if (activity.app.isLoggedIn()) {
			activity.app.pageIndex = 0;
			if (MainActivity.isFromSplash) {
				Intent ii = new Intent(activity, MySubjectActivity.class);
				activity.startActivity(ii);
			}
			activity.finish();
			// The exit transition is set on the parent activity, so this screen runs embedded in
			// one.
			activity.getParent().overridePendingTransition(0, R.anim.small_big);
		} else {
			Intent ii = new Intent();
			ii.setClass(activity, MajorActivity.class);
			activity.startActivity(ii);
			activity.finish();
			activity.getParent().overridePendingTransition(0, R.anim.small_big);
		}
	} 
}
