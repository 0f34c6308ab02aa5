/*
 * Walks every center of the app's current course and every paper in each, refreshing them through
 * service.progressNotifier and reporting progress on service.examUpdater. Code 3 follows the
 * center fetch and code 2 comes before each paper's question fetch. Code 1 marks the end and is
 * also sent after any exception. The loops stop early, without code 1, once service.updating turns
 * true.
 */
package com.obdera.chinalawedu.pad.exam.task;

import android.os.Message;

import com.obdera.chinalawedu.pad.exam.entity.Center;
import com.obdera.chinalawedu.pad.exam.entity.Paper;

import java.util.ArrayList;

/**
 * 执行试卷更新命令
 */
final class UpdateWorker implements Runnable {

    final UpdateService service;

    private UpdateWorker(UpdateService s) {
        this.service = s;
    }

    UpdateWorker(UpdateService s, byte ignored) {
        this(s);
    }

    @Override
    public final void run() {
        try {
            // Cleared first so that a value left true by an earlier finish does not end this run
            // at its first check.
            service.updating = false;
            UpdateService.defaultCmd = service.app.getCourseId();
            ArrayList<Center> centers = service.progressNotifier.fetchCenters(service.app.getCourseId());
            service.examUpdater.sendEmptyMessage(3);
            if (centers != null) {
                int i = 0;
                int L1 = centers.size();
                while (i < L1) {
                    if(service.updating){
                        return;
                    }
                    Center center = centers.get(i);
                    String centerId = center.getCenterId();
                    ArrayList<Paper> papers = service.progressNotifier.fetchCenterPapers(centerId);
                    int j = 0;
                    int L2 = papers.size();
                    while (j < L2) {
                        if(service.updating){
                            return;
                        }
                        // arg1 and arg2 both carry the center index, and obj is "center name:paper
                        // name"; UpdateHandler sends these as position and courseName.
                        Message message = service.examUpdater.obtainMessage(
                                2, i, i,
                                centers.get(i).getName() + ":"
                                        + papers.get(j).getPaperName());
                        service.examUpdater.sendMessage(message);
                        service.progressNotifier.fetchPaperQuestions(papers.get(j).getPaperViewId(),
                                papers.get(j).getPaperId());
                        ++j;
                    }
                    ++i;
                }
            }
            service.examUpdater.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            // Still sends code 1 so listeners get the finishing broadcast.
            service.examUpdater.sendEmptyMessage(1);
        }
    }

}
