/*
 * Shows the password clear icon only while the field has focus and holds text; losing focus or
 * emptying the field hides it.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

/**
 * 密码输入焦点改变时处理事务类
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	PasswordFocusListener(LoginActivity activity) {

		this.activity = activity;
	}

	/**
	 * 焦点改变时处理事务
	 * 
	 * @param view
	 *            View
	 * @param ishas
	 *            是否设置焦点
	 */
	@Override
	public final void onFocusChange(View view, boolean ishas) {

		if (ishas) {

			// For example, gaining focus with "abc" typed shows the icon, while gaining focus with
			// an empty field hides it.
			String text = activity.passwordEdit.getText().toString();
			if (text != null && text.length() > 0) {

				if (!activity.clearPasswordIcon.isShown()) {
					activity.clearPasswordIcon.setVisibility(View.VISIBLE);
				}
			} else if (activity.clearPasswordIcon.isShown()) {
				activity.clearPasswordIcon.setVisibility(View.INVISIBLE);
			}
		} else if (activity.clearPasswordIcon.isShown()) {
			// INVISIBLE keeps the icon's space in the layout, so the field does not shift when the
			// icon hides.
			activity.clearPasswordIcon.setVisibility(View.INVISIBLE);
		}
	}
}
