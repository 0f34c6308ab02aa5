/*
 * Animation listener that closes its activity once an animation ends, so the screen stays open
 * until the animation finishes; start and repeat do nothing.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.view.animation.Animation;

final class BaseUiAnimationFinishListener implements Animation.AnimationListener { final BaseUiActivity activity; BaseUiAnimationFinishListener(BaseUiActivity activity) { this.activity = activity; }

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.finish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
