/*
 * Animation listener that acts only when an animation ends, setting the activity's root background
 * to trans_eight; the start and repeat callbacks are left empty.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.view.animation.Animation;
import com.obdera.chinalawedu.pad.R;

final class BaseUiAnimationEndListener implements Animation.AnimationListener { final BaseUiActivity activity; BaseUiAnimationEndListener(BaseUiActivity activity) { this.activity = activity; }

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.rootView.setBackgroundResource(R.color.trans_eight);
	} 
}
