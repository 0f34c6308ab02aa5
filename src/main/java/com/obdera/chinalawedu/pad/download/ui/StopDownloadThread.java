/*
 * Worker thread that resets every paused item in the activity's video list. For each one it
 * removes any queued task, deletes its downloaded file and record where allowed, and clears its
 * playback fields. prepareDownloadTask runs before the walk and finishRefresh after it; with no
 * list, only the dialog is closed and finishRefresh called.
 */
package com.obdera.chinalawedu.pad.download.ui;

import android.app.ProgressDialog;

import com.obdera.chinalawedu.pad.course.playback.PlaybackState;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 停止下载线程
 */
final class StopDownloadThread extends Thread {
    @Override
    public final void run() {
        if (activity.videoList == null) {
            dialog.cancel();
            DownLoadListActivity.finishRefresh(activity);
            return;
        }
        DownLoadListActivity.prepareDownloadTask(activity);
        // Raised at the end of every pass, strings included, so index is the item's position in
        // videoList, as in StartDownloadThread.
        int index = 0;
        for (Iterator iterator = activity.videoList.iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            if (!(obj instanceof String)) {
                PlaybackState playbackstate = (PlaybackState) obj;
                if (playbackstate.isPaused()) {
                    playbackstate.setPaused(false);
                    // Only items that look queued, by the same taskIndexes test
                    // StartDownloadThread uses, are removed.
                    if (playbackstate.getMaxSeconds() != -1 && playbackstate.getCurrentIndex() != 1 && activity.taskIndexes.get(playbackstate.getLastPlayedTime()) != null && ((List) activity.taskIndexes.get(playbackstate.getLastPlayedTime())).contains(index)) {
                        activity.removeDownload(index, playbackstate);
                    }
                    if (activity.app.isFirstLogin() || playbackstate.getSpeed().equals("1")) {
                        String videoFile = activity.downloadDb.getDownloadPath(activity.cwareId, playbackstate.getCourseTitle());
                        // The file and its DownloadDb row are removed together, and only when a
                        // path is stored for this courseware and title.
                        if (StringUtil.isNotEmpty(videoFile)) {
                            FileUtil.delete(videoFile);
                            activity.downloadDb.deleteDownload(activity.cwareId, playbackstate.getCourseTitle());
                        }
                    }
                    playbackstate.setCurrentIndex(0);
                    // A maxSeconds of -1 sends the item down StartDownloadThread's startDownload
                    // branch on the next pass.
                    playbackstate.setMaxSeconds(-1);
                    playbackstate.setPlayCount(0);
                    playbackstate.setWatchedSeconds(0);
                }
            }
            index++;
        }

        dialog.cancel();
        activity.handler.sendEmptyMessage(101);
        DownLoadListActivity.finishRefresh(activity);
    }

    StopDownloadThread(DownLoadListActivity downloadlistactivity, ProgressDialog progressdialog) {
        super();
        activity = downloadlistactivity;
        dialog = progressdialog;
    }

    final ProgressDialog dialog;
    final DownLoadListActivity activity;
}
