/*
 * Enters select mode only while the select bar is hidden: makes one zeroed flag per question,
 * rebinds, hands the flags to the adapter and updates the toolbar.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.view.View;

final class DraftSelectModeClickListener implements View.OnClickListener { final DraftActivity activity; DraftSelectModeClickListener(DraftActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		if (activity.selectBar.getVisibility() != View.VISIBLE) {
			activity.selectFlags = new int[activity.questions.size()];
			activity.bindAdapter(true);
			activity.adapter.setMarks(activity.selectFlags);
			DraftActivity.updateToolbar(activity);
		}
	} 
}
