/*
 * Message handler for the records screen. Message 21 passes the centers for the activity's course
 * and major to the record controller. Message 32 takes a center id from message.obj, loads that
 * center's scored papers into the record view, and then shows the empty state or hides the
 * progress indicator.
 */
package com.obdera.chinalawedu.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class RecordHandler extends Handler {

    final RecordActivity activity;

    RecordHandler(RecordActivity recordActivity) {
        super();
        activity = recordActivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 21:
                activity.recordController
                        .showRecords(activity.dataSource.getCenters(activity.courseId,
                            activity.app.getMajorId()));
                break;
            case 32:
                // The id is stored on the activity before the query, so the activity keeps the
                // center that was picked last.
                activity.centerId = (String) message.obj;
                ArrayList list = activity.dataSource.getScoredPapers(
                        activity.centerId, activity.app.getMajorId());
                activity.recordView.loadAdapter(activity.centerId, list);
                if (list.isEmpty()) {
                    activity.showEmptyState();
                } else {
                    activity.hideProgress();
                }
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
