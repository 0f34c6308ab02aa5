/*
 * Animation listener that closes the path screen only when its animation finishes, so the screen
 * stays up while the animation plays; the start and repeat callbacks do nothing.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.animation.Animation;

final class PathFinishAnimListener implements
		android.view.animation.Animation.AnimationListener {
	final PathActivity activity;

	PathFinishAnimListener(PathActivity pathactivity) {
		super();
		this.activity = pathactivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.activity.pathActivity.finish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
