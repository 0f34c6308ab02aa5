/*
 * On click, sets the path screen's overlay to the trans color, attaches the shared
 * slideOutAnimation to the content layout and starts it immediately through startNow.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;
import com.obdera.chinalawedu.pad.R;

final class PathStartClickListener implements android.view.View.OnClickListener {
	final PathActivity activity;

	PathStartClickListener(PathActivity pathactivity) {
		super();
		this.activity = pathactivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.overlayLayout.setBackgroundResource(R.color.trans);
		this.activity.contentLayout
				.setAnimation(this.activity.slideOutAnimation);
		this.activity.slideOutAnimation.startNow();
	}
}
