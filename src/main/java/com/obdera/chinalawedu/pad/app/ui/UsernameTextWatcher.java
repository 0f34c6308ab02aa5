package com.obdera.chinalawedu.pad.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 用户名输入文本监听事务
 */
final class UsernameTextWatcher implements TextWatcher {

	final LoginActivity activity;

	UsernameTextWatcher(LoginActivity activity) {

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

		// The icon follows the text alone, not focus. Empty hides it and any text shows it, so a
		// setText from code also reveals it.
		if (text.length() == 0) {
			if (activity.clearUsernameIcon.isShown()) {
				activity.clearUsernameIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			if (!activity.clearUsernameIcon.isShown()) {
				activity.clearUsernameIcon.setVisibility(View.VISIBLE);
			}
		}

		// 隐藏错误提示信息
		activity.errorPanel.setVisibility(View.INVISIBLE);
	}
}
