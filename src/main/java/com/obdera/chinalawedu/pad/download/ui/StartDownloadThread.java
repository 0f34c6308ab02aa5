/*
 * Worker thread that walks the activity's video list and queues or starts downloads item by item,
 * closing the progress dialog when done. String entries are skipped but still counted, so each
 * index passed on is the item's position in videoList. It ends with finishDownloadTask on every
 * path, and posts message 101 to reset the selection checkboxes only when the whole list was
 * walked.
 */
package com.obdera.chinalawedu.pad.download.ui;

import android.app.ProgressDialog;
import android.os.Looper;

import com.obdera.chinalawedu.pad.course.playback.PlaybackState;

import java.util.Iterator;
import java.util.List;

/**
 * 开始下载线程
 */
final class StartDownloadThread extends Thread {
    @Override
    public final void run() {
        if (activity.videoList == null) {
            // With no list, nothing is started and message 101 is not sent.
            DownLoadListActivity.finishDownloadTask(activity);
            dialog.cancel();
            return;
        }
        // Starts at -1 and is raised before the checks, so the first entry is 0. For example,
        // [header string, A, B] gives A index 1 and B index 2.
        int index = -1;
        // Prepared before the loop because the download methods may make a toast on this worker
        // thread.
        Looper.prepare();
        Iterator iterator = activity.videoList.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            PlaybackState playbackstate;
            index++;
            boolean flag = obj instanceof String;
            if (!flag) {
                playbackstate = (PlaybackState) obj;
                if (playbackstate.getCurrentIndex() != 1) // 当前索引等于1时跳过
                {
                    if (playbackstate.getMaxSeconds() != -1) { // 最大秒数不为-1时
                        // Queued unless the task index list under this item's lastPlayedTime key
                        // already holds its position, which keeps an item from being queued twice.
                        boolean flag2 = activity.taskIndexes.get(playbackstate.getLastPlayedTime()) == null;
                        if (flag2 || !((List) activity.taskIndexes.get(playbackstate.getLastPlayedTime())).contains(index)) {
                            activity.queueDownload(index, playbackstate);
                        }
                    } else { // 最大秒数为-1时
                        if (activity.app.isFirstLogin()) { // 是首次登陆时
                            // remainingDays is replaced only by a non-empty stored value;
                            // otherwise the value from an earlier item or pass stays.
                            if (activity.downloadDb.getDownloadOpen(activity.accountKey) != null && !"".equals(activity.downloadDb.getDownloadOpen(activity.accountKey))) {
                                activity.remainingDays = Integer.valueOf(activity.downloadDb.getDownloadOpen(activity.accountKey));
                            }
                            if (activity.remainingDays == 1) { // 剩余天数为1时
                                activity.startDownload(index, activity.mediaMode, playbackstate); // 开始下载
                            } else {
                                // On refusal, the toast goes to the UI handler, the dialog closes
                                // and run() returns, so no later items are started.
                                activity.handler.obtainMessage(102, "\u8d2d\u4e70\u8bfe\u7a0b7\u5929\u540e\u624d\u80fd\u4e0b\u8f7d").sendToTarget();
                                DownLoadListActivity.finishDownloadTask(activity);
                                dialog.cancel();
                                return;
                            }
                        } else {
                            // Outside first login, only items whose speed is the string "1" are
                            // started; the others are left as they are.
                            if (playbackstate.getSpeed().equals("1")) {
                                activity.startDownload(index, activity.mediaMode, playbackstate); // 开始下载
                            }
                        }
                    }
                }
            }
        }
        dialog.cancel();
        activity.handler.sendEmptyMessage(101);
        DownLoadListActivity.finishDownloadTask(activity);
    }

    StartDownloadThread(DownLoadListActivity downloadlistactivity, ProgressDialog progressdialog) {
        super();
        activity = downloadlistactivity;
        dialog = progressdialog;
    }

    final ProgressDialog dialog;
    final DownLoadListActivity activity;
}
