/*
 * Content observer that reloads the draft list on every change notification, delivered through the
 * Handler given at construction.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class DraftContentObserver extends ContentObserver { final DraftActivity activity;
	public DraftContentObserver(DraftActivity activity, Handler handler) {
		super(handler); this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		activity.reloadQuestions();
		super.onChange(selfChange);
	} 
}
