/*
 * Plain holder for the views of one faq_answer_item row; FaqAnswerAdapter.getView fills it once
 * and stores it as the row's tag, so recycled rows skip findViewById.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 问答条目的UI控件集合
 * 
 */
public final class AnswerViewHolder {

    public TextView title;
    public TextView author;
    public TextView date;
    public TextView content;
    public ImageView image;
    public LinearLayout answerLayout;
    public TextView answerText;
    public ImageView answerImage;
    public LinearLayout extraLayout;
    public TextView answerDate;
    public TextView answerTime;
    public Button acceptButton;
    public Button commentButton;
    
}
