/*
 * Click listener on an answer row's comment button that opens FaqAskActivity with the tapped
 * Question as the "question" extra.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.pad.faq.ui.FaqAskActivity;

import java.io.Serializable;

final class AskClickListener implements View.OnClickListener {

    final FaqAnswerAdapter adapter;
    private final int position;

    AskClickListener(FaqAnswerAdapter faqAnswerAdapter, int position) {
        adapter = faqAnswerAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, FaqAskActivity.class);
        intent.putExtra("question", (Serializable) adapter.answers.get(position));
        // With extras and mode 0, type is 3 and the extras go along as "data". With extras and any
        // other mode, no type is set. Without extras, type is 2.
        if (adapter.extras != null) {
            if (adapter.mode == 0) {
                intent.putExtra("type", 3);
                intent.putExtra("data", adapter.extras);
            }
        } else {
            intent.putExtra("type", 2);
        }
        adapter.context.startActivity(intent);
    }
}
