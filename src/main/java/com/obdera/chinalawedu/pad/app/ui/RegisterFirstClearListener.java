/*
 * Clear button for the nickname field: while its clear icon is shown, a click hides the icon,
 * empties the field and hides the protocol message area; otherwise the click does nothing.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

final class RegisterFirstClearListener implements
		android.view.View.OnClickListener {
	final RegisterActivity activity;

	RegisterFirstClearListener(RegisterActivity registeractivity) {
		super();
		this.activity = registeractivity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.clearUsernameIcon.isShown()) {
			// 4 is View.INVISIBLE, so the icon keeps its layout space.
			this.activity.clearUsernameIcon.setVisibility(4);
			this.activity.nicknameInput.setText("");
			this.activity.protocolLayout.setVisibility(4);
		}
	}
}
