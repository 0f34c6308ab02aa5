/*
 * Views of one faq_marked_item row, kept as its tag by MarkedFaqAdapter.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.widget.TextView;

/**
 * 问题列表条目的UI控件集合
 * 
 */
public final class FaqItemHolder {

    public TextView title;
    public TextView summary;
    public TextView mark;
}
