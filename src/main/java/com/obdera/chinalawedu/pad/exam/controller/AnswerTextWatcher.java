/*
 * Keeps the answer card's selected mark for the current question in step with whether typed answer
 * text exists, calling setSelected only when the state flips between having and not having text.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.text.Editable;
import android.text.TextWatcher;

final class AnswerTextWatcher implements TextWatcher {
    boolean hasText;
    final ExamController controller;

    AnswerTextWatcher(ExamController controller) {
        this.controller = controller;
        this.hasText = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters inserted by this change, so a change inserting nothing
        // clears the mark once, and a change inserting characters sets it once; repeated edits of
        // the same kind leave the card alone.
        if (this.hasText && count == 0) {
            this.hasText = false;
            controller.answerCard.setSelected(controller.currentQuestionId, false);
        } else if (!this.hasText && count > 0) {
            this.hasText = true;
            controller.answerCard.setSelected(controller.currentQuestionId, true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
