/*
 * Applies download broadcasts to DownLoadListActivity by reading the cmd, cwareID and index extras
 * and changing the activity's shared state directly. That state is the per-courseware index lists
 * in taskIndexes, the PlaybackState rows in videoList, and the adapter and counters. Nothing
 * happens until the activity's dataLoaded flag is true, which hideLoading sets once the list is
 * shown. Each branch catches its own exceptions, so a missing list or a bad index only prints a
 * stack trace.
 */
package com.obdera.chinalawedu.pad.download.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.chinalawedu.pad.course.playback.PlaybackState;

import java.util.Collection;
import java.util.List;

public class DownLoadListActivity$DownloadReceiver extends BroadcastReceiver {

    /**
     * The activity whose fields each broadcast reads and changes. The receiver is registered
     * without a handler, so onReceive runs on the main thread alongside the activity's click
     * handlers.
     */
    final DownLoadListActivity activity;

    public DownLoadListActivity$DownloadReceiver(DownLoadListActivity downloadListActivity) {
        activity = downloadListActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.dataLoaded) {
            // A missing cmd defaults to -1, which takes the removal branch below.
            int cmd = intent.getIntExtra("cmd", -1);
            String cwID = intent.getStringExtra("cwareID");
            int index = intent.getIntExtra("index", 0);
            List indexList = null;
            Object object;
            PlaybackState video;
            int totalSize = 0;
            switch (cmd) {

                // Removes one index from that courseware's queue. Integer.valueOf forces
                // remove(Object): with list [1,3,7] and index 3 it leaves [1,7], whereas
                // remove(int 3) would target position 3. Only the courseware on screen triggers a
                // redraw.
                case -1:
                    try {
                        indexList = (List) activity.taskIndexes.get(cwID);
                        indexList.remove(Integer.valueOf(index));
                        if (cwID.equals(activity.cwareId)) {
                            activity.adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Empties every courseware's queued-index list but keeps the lists, so later
                // lookups and casts still find them.
                case 0:
                    try {
                        for (List list : (Collection<List>) activity.taskIndexes.values()) {
                            list.clear();
                        }
                        activity.adapter.notifyDataSetChanged();
                        activity.refreshStats();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Drops the index from the queue. For the courseware on screen it also copies
                // watchedSeconds into playCount and sets currentIndex to 1. refreshStats counts
                // currentIndex 1 as downloaded, and onItemClick then sees equal counts and plays
                // the row instead of queuing it. String entries are section headers and are
                // skipped.
                case 4:
                    try {
                        indexList = (List) activity.taskIndexes.get(cwID);
                        indexList.remove(Integer.valueOf(index));
                        if (cwID.equals(activity.cwareId)) {
                            object = activity.videoList.get(index);
                            if (!(object instanceof String)) {
                                video = (PlaybackState) object;
                                video.setPlayCount(video.getWatchedSeconds());
                                video.setCurrentIndex(1);
                            }
                            activity.adapter.notifyDataSetChanged();
                            activity.refreshStats();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Progress update, ignored while progressEnabled is false.
                case 5:
                    if (activity.progressEnabled) {
                        try {
                            int downloadSize = intent.getIntExtra("downloadSize", 0);
                            // A size of 0 leaves the stored total as it was.
                            totalSize = intent.getIntExtra("size", 0);
                            if (cwID.equals(activity.cwareId)) {
                                if (activity.videoList != null) {
                                    object = activity.videoList.get(index);
                                    if (!(object instanceof String)) {
                                        video = (PlaybackState) object;
                                        if (index < activity.videoList.size()
                                                && activity.videoList.get(index) != null) {
                                            // The queue is found by the row's getLastPlayedTime
                                            // key. If the row is no longer queued there,
                                            // removeDownload stops it, and the break leaves the
                                            // switch without writing progress.
                                            if (!((List) activity.taskIndexes.get(video.getLastPlayedTime()))
                                                    .contains(index)) {
                                                activity.removeDownload(index, video);
                                                break;
                                            }
                                            // playCount takes the received amount and
                                            // watchedSeconds the total size, which refreshStats
                                            // sums for the size label.
                                            video.setPlayCount(downloadSize);
                                            if (totalSize != 0) {
                                                video.setWatchedSeconds(totalSize);
                                            }
                                        }
                                    }
                                }
                                if (activity.adapter != null)
                                    activity.adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
