package com.obdera.chinalawedu.pad.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索输入文本监听事务
 */
final class MajorSearchTextWatcher implements TextWatcher {

	final MajorActivity activity;

	MajorSearchTextWatcher(MajorActivity activity) {

		this.activity = activity;
	}

	/**
	 * 内容改变时执行
	 * 
	 * @param text
	 *            CharSequence
	 * @param start
	 *            开始位置
	 * @param before
	 *            被替换的长度
	 * @param count
	 *            新增的长度
	 */
	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {

	}

	/**
	 * 内容改变前执行
	 * 
	 * @param text
	 *            CharSequence
	 * @param start
	 *            开始位置
	 * @param before
	 *            被替换的长度
	 * @param count
	 *            新增的长度
	 */
	@Override
	public final void beforeTextChanged(CharSequence text, int start, int before, int count) {

	}

	/**
	 * 内容改变后执行
	 * 
	 * @param text
	 *            Editable
	 */
	@Override
	public final void afterTextChanged(Editable text) {

		// Emptying the box resets the keyword and reloads every course, and this happens on each
		// change that leaves it empty. Typing text only shows the clear icon; it neither sets
		// searchKeyword nor starts a search.
		if (text.length() == 0) { // 如果删除了所有输入
			if (activity.searchIcon.isShown()) {
				activity.searchIcon.setVisibility(View.GONE);
			}
			activity.searchKeyword = "";
			activity.searchLabel.setVisibility(View.VISIBLE);

			// 重新加载全部课程
			MajorActivity.search(activity);
		} else {
			if (!activity.searchIcon.isShown()) {
				activity.searchIcon.setVisibility(View.VISIBLE);
			}
		}
	}
}
