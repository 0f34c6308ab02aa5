package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

/**
 * 清除搜索输入
 */
final class MajorSearchClearClickListener implements View.OnClickListener {

	final MajorActivity activity;

	MajorSearchClearClickListener(MajorActivity activity) {

		this.activity = activity;
	}

	/**
	 * 图标点击事务
	 * 
	 * @param v
	 *            View
	 */
	@Override
	public final void onClick(View v) {

		// Acts only while the clear icon is visible. The keyword is reset before search()
		// runs, so the full list loads.
		if (activity.searchIcon.isShown()) {
			// 清空搜索框
			activity.searchEdit.setText("");
			activity.searchKeyword = "";

			activity.searchIcon.setVisibility(View.GONE);
			activity.searchLabel.setVisibility(View.VISIBLE);

			// 重新加载全部课程
			MajorActivity.search(activity);
		}
	}
}
