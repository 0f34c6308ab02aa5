/*
 * List adapter for faq_marked_item rows showing each Question's title and unformatted creation
 * time, plus an optional mark block whose colour comes from a parallel int array: 0 gives a white
 * block, any other value a red one. setMarksVisible and setMarks only change fields. They take
 * effect the next time getView runs, for example after notifyDataSetChanged.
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

import java.util.List;

/**
 * 带标记块的FAQ列表条目的适配器
 * 
 */
public final class MarkedFaqAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;
    private int count;
    /**
     * Indexed by row position, so while marks are shown it needs at least getCount() entries.
     */
    private int[] marks;
    /**
     * Starts false, so marks stay hidden until setMarksVisible(true) is called.
     */
    private boolean showMarks;

    /**
     * 创建标记列表适配器
     * 
     * @param context 应用程序上下文
     * @param items 一个Question列表
     * @param marks 对应于列表每项的一个标记数字
     */
    public MarkedFaqAdapter(Context context, List items, int[] marks) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.count = this.items.size();
        this.marks = marks;
    }

    /**
     * 指定是要显示标记还是不显示标记
     * 
     * @param show true 标记要显示
     */
    public void setMarksVisible(boolean show) {
        showMarks = show;
    }

    public void setMarks(int[] marks) {
        this.marks = marks;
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

        FaqItemHolder holder;
        if (convertView == null) {
            holder = new FaqItemHolder();
            convertView = inflater.inflate(R.layout.faq_marked_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.faq_marked_item_title);
            holder.summary = (TextView) convertView.findViewById(R.id.faq_marked_item_summary);
            holder.mark = (TextView) convertView.findViewById(R.id.faq_marked_item_mark);
            convertView.setTag(holder);
        } else {
            holder = (FaqItemHolder) convertView.getTag();
        }
        // 设置标记块或隐藏
        if (marks != null) {
            if (!showMarks) {
                // INVISIBLE keeps the block's space, so titles stay at the same offset whether or
                // not marks show.
                holder.mark.setVisibility(View.INVISIBLE);
            } else {
                holder.mark.setVisibility(View.VISIBLE);
                // Example: marks {0, 2} gives row 0 a white block and row 1 a red one.
                if (marks[position] == 0) {
                    holder.mark.setBackgroundResource(R.drawable.cell_mark_white_bg);
                } else {
                    holder.mark.setBackgroundResource(R.drawable.cell_mark_red_bg);
                }
            }
        }
        Question question = (Question) items.get(position);
        holder.title.setText(question.getTitle());
        // The summary is the raw createTime string, not the relative time that FaqSummaryAdapter
        // shows.
        holder.summary.setText(question.getCreateTime());
        return convertView;
    }
}
