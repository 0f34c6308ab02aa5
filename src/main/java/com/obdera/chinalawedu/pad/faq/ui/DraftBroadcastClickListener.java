package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Intent;
import android.view.View;

final class DraftBroadcastClickListener implements View.OnClickListener { final DraftActivity activity; DraftBroadcastClickListener(DraftActivity activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		// Sends the com.obdera.start.faq.main broadcast. Any receiver registered for that action
		// handles it.
		activity.sendBroadcast(new Intent("com.obdera.start.faq.main"));
	} 
}
