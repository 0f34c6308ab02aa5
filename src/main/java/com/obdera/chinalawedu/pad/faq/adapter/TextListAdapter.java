/*
 * List adapter that shows the category name of each FaqCategory item as one ask_text_item row and
 * reuses row views through TextHolder tags.
 */
package com.obdera.chinalawedu.pad.faq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.faq.model.FaqCategory;

import java.util.List;

/**
 * 文字列表条目的适配器
 * 
 */
public final class TextListAdapter extends BaseAdapter {

    private List items;
    private Context context;

    /**
     * 创建适配器
     * 
     * @param context 应用程序上下文
     * @param items 文字列表
     */
    public TextListAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Unlike StatusListAdapter, there is no bounds check here; any index goes straight to
     * List.get.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        // The item is cast before any view work, so a wrong item type fails for new and recycled
        // rows alike.
        FaqCategory category = (FaqCategory) items.get(position);
        if (convertView == null) {
            holder = new TextHolder();
            convertView = View.inflate(context, R.layout.ask_text_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.ask_category_text);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so only the text changes.
            holder = (TextHolder) convertView.getTag();
        }
        holder.text.setText(category.getCategoryName());
        return convertView;
    }

}
