/*
 * List adapter for faq_realtime_item rows. Each Question shows its title, with its creation time
 * below, formatted relative to now through ImageUtils.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.chinalawedu.pad.faq.util.ImageUtils;

import java.util.Date;
import java.util.List;

/**
 * FAQ列表条目的适配器
 */
public final class FaqSummaryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;

    /**
     * 创建适配器
     * 
     * @param context 应用程序上下文
     * @param items Question对象的列表
     */
    public FaqSummaryAdapter(Context context, List items) {
        // The inflater is fetched once here, so getView only inflates when no view is recycled.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FaqSummaryHolder holder;

        if (convertView == null) {
            holder = new FaqSummaryHolder();
            // Views are inflated only for new rows; later binds change text only.
            convertView = inflater.inflate(R.layout.faq_realtime_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.faq_realtime_item_title);
            holder.summary = (TextView) convertView.findViewById(R.id.faq_realtime_item_summary);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder from their tag, so findViewById runs once per row
            // view.
            holder = (FaqSummaryHolder) convertView.getTag();
        }
        Question question = (Question) items.get(position);
        // This is the same ImageUtils parse and format pair that FaqAnswerAdapter uses, so times
        // read alike in both lists.
        Date date = ImageUtils.parseDateTime(question.getCreateTime());
        holder.summary.setText(ImageUtils.formatRelativeTime(date));
        holder.title.setText(question.getTitle());
        return convertView;
    }

}
