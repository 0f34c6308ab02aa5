/*
 * Handles a click by repainting the host activity's root view with the screen background colour,
 * then attaching the shared exit animation to its content view and starting it at once.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;

final class AnimationClickListener implements View.OnClickListener {
	final BaseUiActivity activity;

	AnimationClickListener(BaseUiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.rootView.setBackgroundResource(R.color.screen_bg);
		activity.contentView.setAnimation(activity.exitAnimation);
		activity.exitAnimation.startNow();
	}
}
