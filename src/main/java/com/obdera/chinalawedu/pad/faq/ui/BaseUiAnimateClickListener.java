/*
 * On click, clears the root view's dimmed background to the trans color and starts the exit
 * animation on the content view right away.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.view.View;
import com.obdera.chinalawedu.pad.R;

final class BaseUiAnimateClickListener implements View.OnClickListener { final BaseUiActivity activity; BaseUiAnimateClickListener(BaseUiActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		activity.rootView.setBackgroundResource(R.color.trans);
		activity.contentView.setAnimation(activity.exitAnimation);
		activity.exitAnimation.startNow();
	} 
}
