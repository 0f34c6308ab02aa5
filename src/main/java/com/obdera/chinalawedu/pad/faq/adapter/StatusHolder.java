/*
 * Title, time and answered-state views of one related_item row, kept as its tag.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.widget.TextView;

/**
 * 状态列表条目的UI控件集合
 * 
 */
public final class StatusHolder {

    public TextView title;
    public TextView summary;
    public TextView status;
}
