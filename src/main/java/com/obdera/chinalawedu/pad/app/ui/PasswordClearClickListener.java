/*
 * Clears the password field when its clear icon is tapped, and hides both the icon and the login
 * error panel.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

/**
 * 清除输入的密码
 */
final class PasswordClearClickListener implements View.OnClickListener {

	final LoginActivity activity;

	PasswordClearClickListener(LoginActivity activity) {

		this.activity = activity;
	}

	/**
	 * 图标点击事务
	 * 
	 * @param view
	 *            View
	 */
	@Override
	public final void onClick(View view) {

		// It acts only while the icon is shown, so a tap while the icon is hidden leaves the typed
		// password unchanged.
		if (activity.clearPasswordIcon.isShown()) {

			activity.clearPasswordIcon.setVisibility(View.INVISIBLE);
			activity.passwordEdit.setText("");
			activity.errorPanel.setVisibility(View.INVISIBLE);
		}
	}
}
