/*
 * Click listener for the 90 point option in the shared score popup. It writes 90 to the adapter,
 * has FaqAnswerActivity score the stored question at its list position, then closes the popup.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.ui.FaqAnswerActivity;

final class ScoreOption90Listener implements View.OnClickListener {

    final FaqAnswerAdapter adapter;
    private final Question question;
    private final int position;
    private final PopupWindow popup;

    ScoreOption90Listener(FaqAnswerAdapter adapter2, Question question, int position, PopupWindow popupWindow) {

        adapter = adapter2;
        this.question = question;
        this.position = position;
        popup = popupWindow;
    }

    public final void onClick(View view) {
        // Assigned first because scoreAnswer receives adapter.score; the adapter must have been
        // built with FaqAnswerActivity as its context.
        adapter.score = 90;
        ((FaqAnswerActivity) adapter.context).scoreAnswer(question, position, adapter.score);
        popup.dismiss();
    }
}
