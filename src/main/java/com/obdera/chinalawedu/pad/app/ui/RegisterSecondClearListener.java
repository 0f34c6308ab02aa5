/*
 * Clear button for the verify field: while its clear icon is shown, a click hides the icon,
 * empties the field and hides the protocol message area; otherwise the click does nothing.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

final class RegisterSecondClearListener implements
		android.view.View.OnClickListener {
	final RegisterActivity activity;

	RegisterSecondClearListener(RegisterActivity registeractivity) {
		super();
		this.activity = registeractivity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.clearVerifyIcon.isShown()) {
			this.activity.clearVerifyIcon.setVisibility(4);
			this.activity.verifyInput.setText("");
			this.activity.protocolLayout.setVisibility(4);
		}
	}
}
