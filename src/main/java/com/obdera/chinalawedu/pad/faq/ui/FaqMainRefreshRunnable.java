/*
 * Runnable whose run calls loadCourseQuestions on the FAQ main activity.
 */
package com.obdera.chinalawedu.pad.faq.ui;

final class FaqMainRefreshRunnable implements Runnable { final FaqMainActivity activity; FaqMainRefreshRunnable(FaqMainActivity activity) { this.activity = activity; }

	@Override
	public final void run() {
		activity.loadCourseQuestions();
	} 
}
