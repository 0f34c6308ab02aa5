/*
 * Caches the row container, status icon and serial text of one ExamStatusAdapter cell for reuse;
 * the adapter argument is not kept.
 */
package com.obdera.chinalawedu.pad.exam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 做题信息统计页面的ViewHolder。
 */
final class ExamStatusHolder {
    public View rowView;
    public ImageView iconView;
    public TextView textView;

    /**
     * 构造函数。
     * 
     * @param adapter
     *            adapter
     */
    ExamStatusHolder(ExamStatusAdapter adapter) {
    }
}
