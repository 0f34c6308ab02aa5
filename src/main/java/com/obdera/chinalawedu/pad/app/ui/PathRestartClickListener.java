package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

final class PathRestartClickListener implements
		android.view.View.OnClickListener {
	final PathActivity activity;

	PathRestartClickListener(PathActivity pathactivity) {
		super();
		this.activity = pathactivity;
	}

	@Override
	public final void onClick(View view) {
		// Same behaviour as the start button: the background changes and the slide-out starts at
		// once.
		this.activity.overlayLayout.setBackgroundResource(0x7f060001);
		this.activity.contentLayout
				.setAnimation(this.activity.slideOutAnimation);
		this.activity.slideOutAnimation.startNow();
	}
}
