/*
 * Animation listener that changes the path screen's overlay background to the trans_eight color
 * when its animation ends; the start and repeat callbacks do nothing.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.animation.Animation;
import com.obdera.chinalawedu.pad.R;

final class PathBackgroundAnimListener implements
		android.view.animation.Animation.AnimationListener {
	final PathActivity activity;

	PathBackgroundAnimListener(PathActivity pathactivity) {
		super();
		this.activity = pathactivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The start and restart click listeners set this same overlay to trans before they play
		// the slide-out animation.
		this.activity.overlayLayout.setBackgroundResource(R.color.trans_eight);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
