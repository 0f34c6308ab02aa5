/*
 * Gives a list view focus when the user starts a touch scroll; scroll positions are ignored.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.widget.AbsListView;

final class FocusScrollListener implements AbsListView.OnScrollListener {
    final ExamController controller;

    FocusScrollListener(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 自动获取焦点
        if (scrollState == 1) {
            // State 1 is the touch-scroll state; both focusable flags are set first because
            // requestFocus does nothing for a view not focusable in touch mode.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
