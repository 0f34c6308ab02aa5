/*
 * List adapter for related_item rows that show each Question's title, unformatted creation time
 * and answered state. getIsAnswer above 0 selects the answered text, title colour and background;
 * any other value selects the unanswered text in grey with its own background.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.faq.model.Question;

import java.util.List;

/**
 * 状态列表条目的适配器
 * 
 */
public final class StatusListAdapter extends BaseAdapter {

    private List items;
    private Context context;

    /**
     * 创建适配器
     * 
     * @param context 应用程序上下文
     * @param items Question对象的列表
     */
    public StatusListAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // A position at or past the end returns null instead of reaching List.get; a negative
        // position still goes to List.get.
        if (position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        StatusHolder holder;
        if (convertView == null) {
            holder = new StatusHolder();
            convertView = View.inflate(context, R.layout.related_item, null);
            // related_item uses the faq_marked_item ids for its title, summary and status views.
            holder.title = (TextView) convertView.findViewById(R.id.faq_marked_item_title);
            holder.summary = (TextView) convertView.findViewById(R.id.faq_marked_item_summary);
            holder.status = (TextView) convertView.findViewById(R.id.faq_marked_item_mark);
            convertView.setTag(holder);
        } else {
            holder = (StatusHolder) convertView.getTag();
        }
        Question question = (Question) items.get(position);
        holder.title.setText(question.getTitle());
        holder.summary.setText(question.getCreateTime());
        // 根据问题是否已回答来设置答案状态
        if (question.getIsAnswer() > 0) {
            holder.status.setText(R.string.faq_answered);
            holder.status.setTextColor(context.getResources().getColor(R.color.list_item_title_color));
            convertView.setBackgroundResource(R.drawable.answered_text_bg);
        } else {
            holder.status.setText(R.string.faq_unanswered);
            holder.status.setTextColor(context.getResources().getColor(R.color.grey));
            convertView.setBackgroundResource(R.drawable.unanswered_text_bg);
        }
        return convertView;
    }
}
