/*
 * Single text view of one ask_text_item row, stored as the row's tag.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.widget.TextView;

/**
 * 文字列表条目的UI控件集合
 * 
 */
final class TextHolder {

    TextView text;
}
