/*
 * Click listener for an answer's score button. An answer that already has a score only gets a
 * toast. Otherwise one PopupWindow with options 30, 60, 80 and 90 is built on first use and kept
 * on the adapter. Each tap rebinds the four options to this row's question and position, then
 * shows the popup above the button; a tap while it is showing closes it instead.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.faq.model.FaqAnswer;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.lib.widget.ToastUtil;

final class ReplyClickListener implements View.OnClickListener {

    final FaqAnswerAdapter adapter;
    private final FaqAnswer answer;
    private final Question question;
    private final int position;

    ReplyClickListener(FaqAnswerAdapter adapter, FaqAnswer answer, Question question, int position) {
        this.adapter = adapter;
        this.answer = answer;
        this.question = question;
        this.position = position;
    }

    public final void onClick(View view) {

        // A score above 0 counts as already given; 0 or less allows scoring.
        if (answer.getFaqScore() > 0) {
            ToastUtil.showToast(adapter.context, R.string.have_commented);
        } else {
            if (adapter.popup == null) {
                LayoutInflater layoutInflater = adapter.inflater;
                LinearLayout optionLayout = (LinearLayout) layoutInflater.inflate(R.layout.option_list_window,
                        null);
                // -2 is WRAP_CONTENT for width and height; false makes the popup not focusable.
                PopupWindow popupWindow = new PopupWindow(optionLayout, -2, -2, false);
                Button score30 = (Button) optionLayout.findViewById(R.id.option_one);
                score30.setText(R.string.point_30);
                score30.setOnClickListener(new ScoreOption30Listener(adapter, question, position, popupWindow));
                Button score60 = (Button) optionLayout.findViewById(R.id.option_two);
                score60.setText(R.string.point_60);
                score60.setOnClickListener(new ScoreOption60Listener(adapter, question, position, popupWindow));
                Button score80 = (Button) optionLayout.findViewById(R.id.option_three);
                score80.setText(R.string.point_80);
                score80.setOnClickListener(new ScoreOption80Listener(adapter, question, position, popupWindow));
                Button score90 = (Button) optionLayout.findViewById(R.id.option_four);
                score90.setText(R.string.point_90);
                score90.setOnClickListener(new ScoreOption90Listener(adapter, question, position, popupWindow));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setContentView(optionLayout);
                adapter.popup = popupWindow;
            } else if (adapter.popup.isShowing()) {
                adapter.popup.dismiss();
                return;
            }
            View content = adapter.popup.getContentView();
            // The popup is shared, so the listeners from when it was built belong to whichever row
            // opened it first; rebinding points them at this row.
            content.findViewById(R.id.option_one).setOnClickListener(new ScoreOption30Listener(adapter, question, position, adapter.popup));
            content.findViewById(R.id.option_two).setOnClickListener(new ScoreOption60Listener(adapter, question, position, adapter.popup));
            content.findViewById(R.id.option_three).setOnClickListener(new ScoreOption80Listener(adapter, question, position, adapter.popup));
            content.findViewById(R.id.option_four).setOnClickListener(new ScoreOption90Listener(adapter, question, position, adapter.popup));
            // The y offset is four button heights upward. For a 40 px button, the popup top moves
            // 160 px up from the button's bottom, which puts it 120 px above the button's top.
            adapter.popup.showAsDropDown(view, 0, -4 * view.getHeight());
        }
    }
}
