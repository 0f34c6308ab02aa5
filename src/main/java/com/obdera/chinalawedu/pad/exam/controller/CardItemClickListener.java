/*
 * Turns a tap on any answer-card grid cell into a question switch: the tapped item is read from
 * the grid's adapter as a question id and passed to the owning controller's ExamController.
 */
package com.obdera.chinalawedu.pad.exam.controller;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

final class CardItemClickListener
    implements AdapterView.OnItemClickListener
{

    final AnswerCardController owner;

    CardItemClickListener(AnswerCardController answercardcontroller)
    {
        owner = answercardcontroller;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        String s = (String) ((Adapter) adapterview.getAdapter()).getItem(i);
        owner.callback.switchQuestion(s);
    }
}
