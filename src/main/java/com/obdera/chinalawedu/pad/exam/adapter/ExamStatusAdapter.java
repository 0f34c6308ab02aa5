/*
 * Renders the answer-card grid of a results view, one cell per key in items. Each key is looked up
 * in countMap for its QuestionInfo, whose serial becomes the cell text. The key's membership in
 * the correct, partial or wrong lists picks the cell's background and icon. While the shared
 * static AnswerCardController.cellHeight is not yet positive, each drawn cell writes its height
 * there.
 */
package com.obdera.chinalawedu.pad.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.exam.controller.AnswerCardController;
import com.obdera.chinalawedu.pad.exam.entity.QuestionInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 做题信息统计页面的Adapter。
 */
public final class ExamStatusAdapter extends BaseAdapter {
    /**
     * Question keys in display order; each one must be a key of countMap.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    /**
     * Maps each key in items to its QuestionInfo, which getView reads for the serial and
     * sub-question count.
     */
    private HashMap countMap;
    /**
     * The lists are checked in the order correct, partial, wrong, so a key found in more than one
     * list takes the first match.
     */
    private ArrayList correctItems;
    private ArrayList partialItems;
    private ArrayList wrongItems;

    public ExamStatusAdapter(ArrayList items, Context context,
            ArrayList correctItems, ArrayList partialItems, ArrayList wrongItems, HashMap countMap) {
        this.items = items;
        this.correctItems = correctItems;
        this.partialItems = partialItems;
        this.wrongItems = wrongItems;
        this.inflater = LayoutInflater.from(context);
        this.countMap = countMap;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 显示item view
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.paper_status_item, null);
        }
        ExamStatusHolder holder = (ExamStatusHolder) convertView.getTag();
        if (holder == null) {
            holder = new ExamStatusHolder(this);
            holder.rowView = (View) convertView.findViewById(R.id.paper_status);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.paper_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.paper_icon);
            // Storing the holder in the tag lets a recycled cell skip the findViewById lookups.
            convertView.setTag(holder);
        }
        QuestionInfo info = (QuestionInfo) countMap.get(items.get(position));
        String text = String.valueOf(info.getSerial());
        // The sub-question count is appended in angle brackets. For example, serial 7 with 3
        // sub-questions shows 7<3>, while 0 sub-questions shows just 7.
        if (info.getSubCount() > 0) {
            text = text + "<" + info.getSubCount() + ">";
        }
        // Correct and partial cells show a tick or a partial icon, and wrong cells get their own
        // background with the icon hidden. Ungraded cells use grey text on the plain background.
        if (correctItems.contains(items.get(position))) {
            holder.rowView
                    .setBackgroundResource(R.drawable.background_paper_text_item_correct);
            holder.textView.setTextColor(0xFF000000);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setBackgroundResource(R.drawable.right_icon);
        } else if (partialItems.contains(items.get(position))) {
            holder.rowView
            .setBackgroundResource(R.drawable.background_paper_text_item_partial);
            holder.textView.setTextColor(0xFF000000);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setBackgroundResource(R.drawable.partial_icon);
        } else if (wrongItems.contains(items.get(position))) {
            holder.rowView
                    .setBackgroundResource(R.drawable.background_paper_text_item_wrong);
            holder.textView.setTextColor(0xFF000000);
            holder.iconView.setVisibility(View.INVISIBLE);
        } else {
            holder.rowView
                    .setBackgroundResource(R.drawable.background_paper_status_item);
            holder.textView.setTextColor(0xFF555555);
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        holder.textView.setText(text);

        // The height is copied only while the static value is not yet positive. A cell not yet
        // laid out reports 0, so later calls keep trying until a measured cell is seen.
        if (AnswerCardController.cellHeight <= 0) {
            AnswerCardController.cellHeight = convertView.getHeight();
        }

        return convertView;
    }
}
