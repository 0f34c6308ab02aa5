/*
 * Clears focus from the main activity's video list whenever a scroll comes to rest; scroll
 * positions themselves are ignored.
 */
package com.obdera.chinalawedu.pad.course.ui;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class ListScrollListener implements OnScrollListener {
	final MainActivity activity;

	ListScrollListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Left empty: only changes in scroll state are acted on.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.videoList.clearFocus();
		}
	}
}
