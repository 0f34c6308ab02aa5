/*
 * Toggles a course's selection on an item click, but only while the delete label is visible, which
 * marks edit mode. The label is then rewritten as the "all" text followed by the unselected count
 * in brackets.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinalawedu.pad.R;

/**
 * 选中课程后点击响应监听
 */
final class CourseItemClickListener implements AdapterView.OnItemClickListener {
	final HasSelectedActivity activity;

	CourseItemClickListener(HasSelectedActivity activity) {
		this.activity = activity;
	}

	/**
	 * 课程项点击后响应的方法，主要是实现可选 课程前面的对号/钩选的点击。
	 * 
	 * @param parent
	 *            改变的父视图
	 * @param view
	 *            改变的子视图
	 * @param position
	 *            子视图对应的位置
	 * @param id
	 *            子视图对应的id
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.deleteText.getVisibility() == View.VISIBLE) {
			boolean isSelected = activity.courses.get(position).isSelected();
			activity.courses.get(position).setSelected(!isSelected);
			// The whole list is refreshed so that the tapped row redraws its check state.
			activity.courseAdapter.notifyDataSetChanged();
			activity.deleteText.setText(activity.getString(R.string.all)
					+ "("
					+ activity.countUnselected()
					+ ")");
		}
	}
}
