/*
 * Keeps the verify field's clear icon in step with focus: the icon is visible only while the field
 * is focused and non-empty, and invisible after focus leaves.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

final class RegisterSecondFocusListener implements
		android.view.View.OnFocusChangeListener {
	final RegisterActivity activity;

	RegisterSecondFocusListener(RegisterActivity registeractivity) {
		super();
		this.activity = registeractivity;
	}

	@Override
	public final void onFocusChange(View view, boolean flag) {
		if (flag) {
			String s = this.activity.verifyInput.getText().toString();
			// An empty field hides the icon even while it has focus; 4 is View.INVISIBLE and 0 is
			// View.VISIBLE.
			if (s == null || s.length() <= 0) {
				if (this.activity.clearVerifyIcon.isShown())
					this.activity.clearVerifyIcon.setVisibility(4);
			} else if (!this.activity.clearVerifyIcon.isShown())
				this.activity.clearVerifyIcon.setVisibility(0);
		} else if (this.activity.clearVerifyIcon.isShown())
			this.activity.clearVerifyIcon.setVisibility(4);
	}
}
