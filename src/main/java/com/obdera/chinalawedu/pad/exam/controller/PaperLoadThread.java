/*
 * Loads on a background thread the question ids for the controller's examMode: 0 a whole paper, 1
 * a finished paper whose ids may arrive in the launching intent, and 2, 3 and 4 the wrong, undone
 * and favorite lists from questionStore. It writes results into the controller's shared fields
 * rather than returning them. It then either asks the activity for data through sendCommand9,
 * sendCommand10 and sendCommand11, when online and local data is missing or stale, or sends
 * uiHandler an empty message whose what is examMode.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import com.obdera.lib.net.NetworkUtil;
import com.obdera.chinalawedu.pad.exam.task.DateUtils;
import com.obdera.chinalawedu.pad.exam.task.ExamPrefs;

final class PaperLoadThread extends Thread {
    final ExamController controller;

    PaperLoadThread(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Summaries are loaded for every mode, including unknown ones.
        controller.questionSummaries = controller.questionStore.getPaperQuestionInfo(controller.paperId);
        switch (controller.examMode) {
            case 0:
                // Mode 0 resets the display flags to hidden answers and enabled choices before
                // loading.
                controller.answerShown = false;
                controller.choiceEnabled = true;
                ExamPrefs prefs = new ExamPrefs(controller.activity);
                // Reads the refresh date that PaperPrefetchThread stores under paperId-<paperId>
                // after a non-empty load.
                String lastUpdate =
                        prefs.getValue("paperId-" + controller.paperId);
                prefs = new ExamPrefs(controller.activity);
                // Records this paper as the user's last exam: major 3, user 42, center 7 and view
                // 15 give key lastExam-3-42 with value 7-15.
                String lastKey = new StringBuilder("lastExam-").append(controller.app.getMajorId())
                                .append("-").append(controller.userId)
                                .toString();
                String lastValue = new StringBuilder(String.valueOf(controller.centerId)).append("-")
                                .append(controller.paperViewId)
                                .toString();
                prefs.putValue(lastKey, lastValue);
                controller.questionIds = controller.questionStore.getPaperQuestionIds(Integer
                        .valueOf(controller.paperId).intValue());
                // Mode 0 refetches when online and either the stored date is not today or no local
                // ids exist; offline, the screen is built from local data even if the list is
                // empty.
                if (NetworkUtil.isNetworkAvailable(controller.activity)
                        && (!DateUtils.isToday(lastUpdate) || controller.questionIds.isEmpty())) {
                    // The three commands are sent in this order, and the uiHandler message is not
                    // sent on this path.
                    controller.activity.sendCommand9();
                    controller.activity.sendCommand10();
                    controller.activity.sendCommand11();
                } else {
                    controller.uiHandler.sendEmptyMessage(controller.examMode);
                }
                break;
            case 1:
                // Mode 1 first takes the ids, done ids and results that ResultSubmitThread puts in
                // the intent when it opens this screen after a submit.
                controller.questionIds =
                        controller.activity.getIntent().getStringArrayListExtra("questionIds");
                controller.answeredIds =
                        controller.activity.getIntent().getStringArrayListExtra("doneQuestionIds");
                controller.questionResults =
                        controller.activity.getIntent().getParcelableArrayListExtra("questionResults");
                // Without intent ids, everything is read from the store by the paperScoreID extra,
                // which defaults to 0 when absent.
                if (controller.questionIds == null) {
                    controller.lastIndex =
                            controller.activity.getIntent().getIntExtra("paperScoreID", 0);
                    controller.questionIds = controller.questionStore.getPaperQuestionIds(
                            Integer.valueOf(controller.paperId).intValue());
                    controller.answeredIds =
                            controller.questionStore.getPaperQuestionIdsByScore(controller.lastIndex);
                    controller.questionResults = controller.questionStore.getQuestionResults(controller.lastIndex);
                }
                // Unlike mode 0, this refetches only when the id list is empty; there is no date
                // check.
                if (NetworkUtil.isNetworkAvailable(controller.activity)
                        && controller.questionIds.isEmpty()) {
                    controller.activity.sendCommand9();
                    controller.activity.sendCommand10();
                    controller.activity.sendCommand11();
                } else {
                    controller.uiHandler.sendEmptyMessage(controller.examMode);
                }
                break;
            case 2:
                // Modes 2 to 4 pass paperId as text plus the major id and use the same empty-list
                // refetch rule as mode 1.
                controller.answerShown = false;
                controller.choiceEnabled = true;
                controller.questionIds = controller.questionStore.getWrongQuestionIds(new StringBuilder(
                        String.valueOf(controller.paperId)).toString(),
                        controller.app.getMajorId());
                if (NetworkUtil.isNetworkAvailable(controller.activity)
                        && controller.questionIds.isEmpty()) {
                    controller.activity.sendCommand9();
                    controller.activity.sendCommand10();
                    controller.activity.sendCommand11();
                } else {
                    controller.uiHandler.sendEmptyMessage(controller.examMode);
                }
                break;
            case 3:
                controller.answerShown = false;
                controller.choiceEnabled = true;
                controller.questionIds = controller.questionStore.getUndoneQuestionIds(new StringBuilder(
                        String.valueOf(controller.paperId)).toString(),
                        controller.app.getMajorId());
                if (NetworkUtil.isNetworkAvailable(controller.activity)
                        && controller.questionIds.isEmpty()) {
                    controller.activity.sendCommand9();
                    controller.activity.sendCommand10();
                    controller.activity.sendCommand11();
                } else {
                    controller.uiHandler.sendEmptyMessage(controller.examMode);
                }
                break;
            case 4:
                controller.answerShown = false;
                controller.choiceEnabled = true;
                controller.questionIds = controller.questionStore.getFavoriteQuestionIds(new StringBuilder(
                        String.valueOf(controller.paperId)).toString(),
                        controller.app.getMajorId());
                if (NetworkUtil.isNetworkAvailable(controller.activity)
                        && controller.questionIds.isEmpty()) {
                    controller.activity.sendCommand9();
                    controller.activity.sendCommand10();
                    controller.activity.sendCommand11();
                } else {
                    controller.uiHandler.sendEmptyMessage(controller.examMode);
                }
                break;
            // Unknown modes load only the summaries and signal nothing.
            default:
                break;
        }
    }
}
