package com.obdera.chinalawedu.pad.faq.ui;

import android.view.View;

final class BaseUiAnimateClickListener implements View.OnClickListener { final BaseUiActivity activity; BaseUiAnimateClickListener(BaseUiActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		// Changes the highlight background and plays the press animation.
		// BaseUiAnimationEndListener sets another background when it ends.
		activity.highlightView.setBackgroundResource(2131099649);
		activity.animatedView.setAnimation(activity.pressAnimation);
		activity.pressAnimation.startNow();
	} 
}
