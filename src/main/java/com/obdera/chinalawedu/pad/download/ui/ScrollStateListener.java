/*
 * Turns the activity's progressEnabled flag off while the user drags the list and back on when
 * scrolling stops; onScroll does nothing.
 */
package com.obdera.chinalawedu.pad.download.ui;

import android.widget.AbsListView;

/**
 * 滚动状态监听
 */
final class ScrollStateListener implements android.widget.AbsListView.OnScrollListener {
    ScrollStateListener(DownLoadListActivity downloadlistactivity) {
        super();
        activity = downloadlistactivity;
    }

    @Override
    public final void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 1 is SCROLL_STATE_TOUCH_SCROLL and 0 is SCROLL_STATE_IDLE. A fling (2) leaves
        // progressEnabled unchanged.
        if (scrollState == 1) {
            // Returns early so that the idle check below is not evaluated for a drag.
            activity.progressEnabled = false;
            return;
        }
        if (scrollState == 0) {
            activity.progressEnabled = true;
        }
    }

    final DownLoadListActivity activity;
}
