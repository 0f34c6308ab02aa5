/*
 * Rebuilds the activity's task indexes, reloads its video list with history through fileHelper,
 * then posts message 100 so UiHandler shows the list or requests it again when it is empty.
 */
package com.obdera.chinalawedu.pad.download.ui;

import com.obdera.chinalawedu.pad.app.prefs.AppConstants;

/**
 * 加载数据线程
 */
final class LoadDataRunnable implements Runnable {
    LoadDataRunnable(DownLoadListActivity downloadlistactivity) {
        super();
        activity = downloadlistactivity;
    }

    @Override
    public final void run() {
        activity.rebuildTaskIndexes();
        activity.videoList = activity.fileHelper.loadVideoListWithHistory(activity.cwareId, AppConstants.appKey, activity.app.getMajorId());
        activity.handler.sendEmptyMessage(100);
    }

    final DownLoadListActivity activity;
}
