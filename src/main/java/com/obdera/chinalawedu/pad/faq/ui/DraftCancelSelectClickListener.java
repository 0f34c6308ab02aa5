/*
 * Leaves select mode: rebinds the adapter, drops its marks, and nulls selectFlags, which makes
 * item taps open drafts again instead of toggling them.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.view.View;

final class DraftCancelSelectClickListener implements View.OnClickListener { final DraftActivity activity; DraftCancelSelectClickListener(DraftActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		activity.bindAdapter(false);
		activity.adapter.setMarks(null);
		activity.selectFlags = null;
		activity.exitSelectMode();
	} 
}
