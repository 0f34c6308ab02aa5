/*
 * Shows Center names with the selected row painted white and the rest using a drawable background.
 * Callers change the selection through setSelectedIndex, which triggers a redraw.
 */
package com.obdera.chinalawedu.pad.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.exam.entity.Center;

import java.util.ArrayList;

/**
 * 选择文本类型的Adapter。
 */
public final class SelectableTextAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;
	/**
	 * Starts on the first row, and an index outside the list highlights nothing.
	 */
	private int selectedIndex = 0;

	/**
	 * 构造函数。
	 * 
	 * @param context
	 *            context
	 * @param items
	 *            items
	 */
	public SelectableTextAdapter(Context context, ArrayList items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 刷新面板上的列表，以显示新的被选中的状态。
	 * 
	 * @param selectedIndex
	 *            被选中的位置
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		// Redraws the list so getView repaints both the old and new selected rows.
		notifyDataSetChanged();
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
			convertView = inflater.inflate(R.layout.selectable_text_item, null);
		}
		SelectableTextHolder holder = (SelectableTextHolder) convertView
				.getTag();
		if (holder == null) {
			holder = new SelectableTextHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.name_view);
		}

		// Items must be Center objects, and the name is the only text shown.
		holder.titleView.setText(((Center) items.get(position)).getName());
		// Each branch sets a background, so a recycled row loses any earlier white highlight.
		if (selectedIndex == position) {
			convertView.setBackgroundColor(0xFFFFFFFF);
		} else {
			convertView
					.setBackgroundResource(R.drawable.background_selectable_text_item);
		}
		return convertView;
	}

}
