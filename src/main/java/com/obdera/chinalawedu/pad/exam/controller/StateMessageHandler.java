/*
 * Acts on any message by the controller's examMode rather than the message's what value. Modes 0,
 * 2, 3 and 4 hand off to ExamController.loadSavedProgress, while mode 1 builds a read-only review
 * screen with a new AnswerCardController.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

final class StateMessageHandler extends Handler {
    final ExamController controller;

    StateMessageHandler(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (controller.examMode) {
            case 0:
            case 2:
            case 3:
            case 4:
                ExamController.loadSavedProgress(controller);
                break;
            case 1:
                // Review mode shows answers, locks choices, unchecks and hides auto-next, and
                // hides the progress text and submit button.
                controller.answerShown = true;
                controller.choiceEnabled = false;
                controller.progressText.setVisibility(View.INVISIBLE);
                controller.autoNextCheckBox.setChecked(false);
                controller.autoNextCheckBox.setVisibility(View.GONE);
                controller.submitButton.setVisibility(View.GONE);
                // With no ids the activity closes after a toast instead of building an empty
                // answer card.
                if (controller.questionIds.isEmpty()) {
                    ToastUtil.showToast(controller.activity, R.string.no_question_data);
                    controller.activity.finish();
                    return;
                }
                controller.answerCard = new AnswerCardController(
                        controller.activity,
                        controller.examMode,
                        controller,
                        controller.paperId,
                        controller.paperViewId,
                        controller.questionIds,
                        controller.questionSummaries);
                // currentIndex must lie within questionIds; the question at that position is shown
                // first.
                controller.currentQuestionId = (String)controller.questionIds.get(controller.currentIndex);
                controller.showQuestion(controller.currentQuestionId);
                break;
            default:
                break;
        }
    }
}
