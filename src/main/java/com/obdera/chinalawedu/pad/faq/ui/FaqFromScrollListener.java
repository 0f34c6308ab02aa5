/*
 * Saves the list's scroll position on each scroll-state change and starts a load-more when the
 * list stops or flings with its last row visible.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.widget.AbsListView;

final class FaqFromScrollListener implements AbsListView.OnScrollListener {
	final FaqFromActivity activity;

	FaqFromScrollListener(FaqFromActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.listState = activity.listView.onSaveInstanceState();
		// Example: with 20 rows getCount()-1 is 19, so a load starts once position 19 is the last
		// visible; a showing progress dialog blocks a second request.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
				|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				&& !activity.progressDialog.isShowing()
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			activity.isLoadingMore = true;
			activity.loadQuestions();
		}
	}
}
