/*
 * Lists choices by label only, and paints each selected choice with a blue row, white text and a
 * visible icon.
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
import com.obdera.chinalawedu.pad.exam.entity.ChoiceItem;

import java.util.List;

/**
 * 用于显示图片与文本的Adapter。
 */
public final class ImageTextAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;

	/**
	 * 构造函数。
	 * 
	 * @param context
	 *            context
	 * @param items
	 *            items
	 */
	public ImageTextAdapter(Context context, List items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the ChoiceItem at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 显示item view
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_text_item, null);
		}
		ImageTextHolder holder = (ImageTextHolder) convertView.getTag();
		if (holder == null) {
			holder = new ImageTextHolder(this);
			holder.rowView = (View) convertView.findViewById(R.id.option_row);
			holder.textView = (TextView) convertView
					.findViewById(R.id.option_text);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.image_view);
			convertView.setTag(holder);
		}
		// Only the label is shown here; the choice content is not rendered in this row.
		holder.textView.setText(((ChoiceItem) items.get(position)).getLabel());

		// The flag string is parsed as an int; 0 means unselected and any other value means
		// selected.
		int isAnswer = Integer.valueOf(((ChoiceItem) items.get(position))
				.getSelectedFlag());
		if (isAnswer == 0) {
			holder.iconView.setVisibility(View.GONE);
			// Both branches set colours and icon visibility, so a recycled row drops the previous
			// row's look; 0 is a fully transparent colour.
			holder.rowView.setBackgroundColor(0);
			holder.textView.setTextColor(0xFF3E3E3E);
		} else {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.rowView.setBackgroundColor(0xFF71C1F3);
			holder.textView.setTextColor(0xFFFFFFFF);
		}
		return convertView;

	}
}
