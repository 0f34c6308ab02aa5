/*
 * Opens no screen itself: it sends the broadcast "com.obdera.start.faq.draft" for a receiver
 * elsewhere to act on.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.content.Intent;
import android.view.View;

final class FaqMainDraftClickListener implements View.OnClickListener {
	final FaqMainActivity activity;

	FaqMainDraftClickListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.context.sendBroadcast(new Intent("com.obdera.start.faq.draft"));

	}

}
