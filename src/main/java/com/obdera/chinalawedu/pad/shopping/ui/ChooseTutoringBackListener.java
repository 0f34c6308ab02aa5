/*
 * Closes the shopping flow on click. It asks the activity to finish its shopping activities, then
 * plays the close exit animation with no enter animation.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;

final class ChooseTutoringBackListener implements View.OnClickListener {
	/***/
	final ChooseTutoringActivty activity;
	
	/**
	 * 点击后退按钮时，关闭页面
	 */
	ChooseTutoringBackListener(ChooseTutoringActivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
			activity.finishShoppingActivities();
			// The transition must be set right after the finish call so that it applies to this
			// exit.
			activity.overridePendingTransition(0,R.anim.close_exit); 
	}
}
