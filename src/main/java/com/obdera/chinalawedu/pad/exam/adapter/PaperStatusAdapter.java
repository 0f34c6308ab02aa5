/*
 * Renders the question cells of a paper's structure grid. Each key in items is looked up in
 * countMap for its QuestionInfo, whose serial is shown, and keys found in selectedItems get a
 * highlighted background. Like ExamStatusAdapter, it copies a cell's height into the static
 * AnswerCardController.cellHeight while that value is not yet positive.
 */
package com.obdera.chinalawedu.pad.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.exam.controller.AnswerCardController;
import com.obdera.chinalawedu.pad.exam.entity.QuestionInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 试卷结构的Adapter。
 */
public final class PaperStatusAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;
	/**
	 * Keys drawn highlighted; contains tests membership with equals on the keys.
	 */
	private ArrayList selectedItems;
	/**
	 * Must hold a QuestionInfo for every key in items.
	 */
	private HashMap countMap;

	/**
	 * 构造函数。
	 * 
	 * @param items
	 *            items
	 * @param context
	 *            context
	 * @param selectedItems
	 *            选中的条目
	 * @param countMap
	 *            条目key以及数据的Map
	 */
	public PaperStatusAdapter(ArrayList items, Context context,
			ArrayList selectedItems, HashMap countMap) {
		this.items = items;
		this.selectedItems = selectedItems;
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
		PaperStatusHolder holder = (PaperStatusHolder) convertView.getTag();
		if (holder == null) {
			holder = new PaperStatusHolder(this);
			holder.rowView = (View) convertView.findViewById(R.id.paper_status);
			holder.textView = (TextView) convertView
					.findViewById(R.id.paper_text);
			convertView.setTag(holder);
		}
		QuestionInfo info = (QuestionInfo) countMap.get(items.get(position));
		String text = String.valueOf(info.getSerial());
		// For example, serial 4 with 2 sub-questions shows 4<2>.
		if (info.getSubCount() > 0)
			text = text + "<" + info.getSubCount() + ">";
		// Highlighted cells use the wrong-answer background with black text, and others use grey
		// text on the plain background. Both branches set both values, so recycled cells reset.
		if (selectedItems.contains(items.get(position))) {
			holder.rowView
					.setBackgroundResource(R.drawable.background_paper_text_item_wrong);
			holder.textView.setTextColor(0xFF000000);
		} else {
			holder.rowView
					.setBackgroundResource(R.drawable.background_paper_status_item);
			holder.textView.setTextColor(0xFF555555);
		}
		holder.textView.setText(text);

		// The height is copied only until a laid-out cell reports a positive value, since
		// getHeight is 0 before layout.
		if (AnswerCardController.cellHeight <= 0) {
			AnswerCardController.cellHeight = convertView.getHeight();
		}

		return convertView;
	}
}
