/*
 * Keeps FaqMainActivity's grid scroll position current and requests the next page when scrolling
 * stops or flings with the last cell visible and no load in progress.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.widget.AbsListView;

final class FaqMainScrollListener implements AbsListView.OnScrollListener {
	final FaqMainActivity activity;

	FaqMainScrollListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.listState = activity.gridView.onSaveInstanceState();
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
				|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				&& !activity.progressDialog.isShowing()
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// These two flags make loadCourseQuestions send the last question as a paging cursor
			// and make FaqMainCallback append the result.
			activity.refreshing = false;
			activity.loadingMore = true;
			activity.loadCourseQuestions();
		}
	}

}
