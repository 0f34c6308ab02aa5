package com.obdera.chinalawedu.pad.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 密码输入监听事务
 */
final class PasswordTextWatcher implements TextWatcher {

	final LoginActivity activity;

	PasswordTextWatcher(LoginActivity activity) {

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
	 * 内容改变后处理事务
	 * 
	 * @param text
	 *            Editable
	 */
	@Override
	public final void afterTextChanged(Editable text) {

		// The icon follows the text alone, not focus. Empty hides it and any text shows it,
		// whether the text was typed or set from code.
		if (text.length() == 0) {

			if (activity.clearPasswordIcon.isShown()) {
				activity.clearPasswordIcon.setVisibility(View.INVISIBLE);
			}
		} else {

			if (!activity.clearPasswordIcon.isShown()) {
				activity.clearPasswordIcon.setVisibility(View.VISIBLE);
			}
		}

		// Any change, including the clear icon emptying the field, hides the login error.
		activity.errorPanel.setVisibility(View.INVISIBLE);
	}
}
