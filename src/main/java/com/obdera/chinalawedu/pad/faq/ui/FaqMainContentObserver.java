/*
 * On any content change, marks the next load as a refresh rather than a load-more and asks the
 * activity for a delayed refresh.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class FaqMainContentObserver extends ContentObserver { final FaqMainActivity activity;
	public FaqMainContentObserver(FaqMainActivity activity, Handler handler) {
		super(handler); this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		activity.refreshing = true;
		activity.loadingMore = false;
		activity.delayRefresh();
		super.onChange(selfChange);
	} 
}
