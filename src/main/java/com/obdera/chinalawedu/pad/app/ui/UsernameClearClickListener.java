/*
 * Clears the username field when its clear icon is tapped, and hides both the icon and the login
 * error panel.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

/**
 * 清除输入的用户名
 */
final class UsernameClearClickListener implements View.OnClickListener {

	final LoginActivity activity;

	UsernameClearClickListener(LoginActivity activity) {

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
		// username unchanged.
		if (activity.clearUsernameIcon.isShown()) {
			activity.clearUsernameIcon.setVisibility(View.INVISIBLE);
			activity.usernameEdit.setText("");
			activity.errorPanel.setVisibility(View.INVISIBLE);
		}
	}
}
