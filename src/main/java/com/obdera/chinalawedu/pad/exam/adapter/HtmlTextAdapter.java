/*
 * Lists the choices of a question. Each row shows the label, a dot and the content, rendered from
 * HTML with images supplied by HtmlImageGetter, plus an icon marking whether the choice is
 * selected.
 */
package com.obdera.chinalawedu.pad.exam.adapter;

import android.content.Context;
import android.text.Html;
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
 * html文本的Adapter。
 */
public final class HtmlTextAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	/**
	 * One getter is shared by every row; Html.fromHtml calls it for each img tag while building
	 * the text.
	 */
	Html.ImageGetter imageGetter = new HtmlImageGetter(this);

	/**
	 * 构造函数。
	 * 
	 * @param context
	 *            context
	 * @param items
	 *            items
	 */
	public HtmlTextAdapter(Context context, List items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ChoiceItem at that position.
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
			convertView = inflater.inflate(R.layout.image_text_row, null);
		}
		HtmlTextHolder holder = (HtmlTextHolder) convertView.getTag();
		if (holder == null) {
			holder = new HtmlTextHolder(this);
			holder.textView = (TextView) convertView
					.findViewById(R.id.option_text);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.image_view);
			convertView.setTag(holder);
		}
		String descri = ((ChoiceItem) items.get(position)).getLabel() + "."
				+ ((ChoiceItem) items.get(position)).getContent();
		// Newline-tab pairs are removed from the text before it is parsed as HTML.
		descri = descri.replace("\n\t", "");
		// 每一个Item中选项的说明
		holder.textView.setText(Html.fromHtml(descri, imageGetter, null));

		// The selected flag is a string parsed as an integer: 0 means not selected and any other
		// number means selected. A non-numeric flag throws NumberFormatException.
		int isAnswer = Integer.valueOf(((ChoiceItem) items.get(position))
				.getSelectedFlag());
		if (isAnswer == 0) {
			holder.iconView.setImageResource(R.drawable.answer_not_selected);
		} else {
			holder.iconView.setImageResource(R.drawable.answer_selected);
		}
		return convertView;

	}
}
