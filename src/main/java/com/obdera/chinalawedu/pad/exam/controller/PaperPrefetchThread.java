/*
 * Loads question ids for the controller's examMode from questionStore without any network check,
 * then always sends uiHandler an empty message whose what is examMode. When the loaded list is
 * non-empty it stamps the current date under paperId-<paperId>. That is the value PaperLoadThread
 * compares with today to decide whether mode 0 needs a refetch.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import com.obdera.lib.util.DateUtil;
import com.obdera.chinalawedu.pad.exam.task.ExamPrefs;

import java.util.Date;

final class PaperPrefetchThread extends Thread {
    final ExamController controller;

    PaperPrefetchThread(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.questionSummaries = controller.questionStore.getPaperQuestionInfo(controller.paperId);
        if (controller.examMode == 1) {
            // Mode 1 ignores any ids in the intent and always reloads from the store by the
            // paperScoreID extra, defaulting to 0.
            controller.lastIndex =
                    controller.activity.getIntent().getIntExtra("paperScoreID", 0);
            controller.questionIds =
                    controller.questionStore.getPaperQuestionIds(Integer.valueOf(controller.paperId).intValue());
            controller.answeredIds = controller.questionStore.getPaperQuestionIdsByScore(controller.lastIndex);
            controller.questionResults = controller.questionStore.getQuestionResults(controller.lastIndex);
            // A null or empty list leaves the old stamp in place, so the next online mode 0 load
            // refetches.
            if (controller.questionIds != null && !controller.questionIds.isEmpty()) {
                ExamPrefs prefs = new ExamPrefs(controller.activity);
                String key = new StringBuilder("paperId-").append(controller.paperId).toString();
                String value = DateUtil.format(new Date());
                prefs.putValue(key, value);
            }
            controller.uiHandler.sendEmptyMessage(controller.examMode);
        } else {
            // For modes other than 0, 2, 3 and 4, questionIds keeps its earlier value and is still
            // stamped and signalled.
            if (controller.examMode == 0) {
                controller.questionIds =
                        controller.questionStore.getPaperQuestionIds(Integer.valueOf(controller.paperId).intValue());
            } else if (controller.examMode == 2) {
                controller.questionIds = controller.questionStore.getWrongQuestionIds(new StringBuilder(
                        String.valueOf(controller.paperId)).toString(), controller.app.getMajorId());
            } else if (controller.examMode == 3) {
                controller.questionIds = controller.questionStore.getUndoneQuestionIds(new StringBuilder(
                        String.valueOf(controller.paperId)).toString(), controller.app.getMajorId());
            } else if (controller.examMode == 4) {
                controller.questionIds = controller.questionStore.getFavoriteQuestionIds(new StringBuilder(
                        String.valueOf(controller.paperId)).toString(), controller.app.getMajorId());
            }
            // Same stamping rule as mode 1: only a non-empty list records today's date.
            if (controller.questionIds != null && !controller.questionIds.isEmpty()) {
                ExamPrefs prefs = new ExamPrefs(controller.activity);
                String key = new StringBuilder("paperId-").append(controller.paperId).toString();
                String value = DateUtil.format(new Date());
                prefs.putValue(key, value);
            }
            controller.uiHandler.sendEmptyMessage(controller.examMode);
        }
    }
}
