/*
 * Shows the username clear icon only while the field has focus and holds text; losing focus or
 * emptying the field hides it.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

/**
 * 用户名输入框焦点改变时处理事务
 */
final class UsernameFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	UsernameFocusListener(LoginActivity activity) {

		this.activity = activity;
	}

	/**
	 * 焦点改变时处理事务
	 * 
	 * @param view
	 *            View
	 * @param ishas
	 *            是否有输入焦点
	 */
	@Override
	public final void onFocusChange(View view, boolean ishas) {

		if (ishas) {

			// For example, gaining focus with "abc" typed shows the icon, while gaining focus with
			// an empty field hides it.
			String text = activity.usernameEdit.getText().toString();
			if (text != null && text.length() > 0) {

				if (!activity.clearUsernameIcon.isShown()) {
					activity.clearUsernameIcon.setVisibility(View.VISIBLE);
				}
			} else if (activity.clearUsernameIcon.isShown()) {
				activity.clearUsernameIcon.setVisibility(View.INVISIBLE);
			}
		} else if (activity.clearUsernameIcon.isShown()) {
			// INVISIBLE keeps the icon's space in the layout, so the field does not shift when the
			// icon hides.
			activity.clearUsernameIcon.setVisibility(View.INVISIBLE);
		}
	}
}
