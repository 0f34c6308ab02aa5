/*
 * Click listener that finishes its TouchActivity on any click of the view it is attached to.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.view.View;

final class TouchActivityFinishListener implements View.OnClickListener { final TouchActivity activity; TouchActivityFinishListener(TouchActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		activity.finish();
	} 
}
