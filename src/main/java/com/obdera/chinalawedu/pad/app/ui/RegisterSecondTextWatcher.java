/*
 * After each edit of the verify field, shows its clear icon when text is present and hides it when
 * the field becomes empty; the other two TextWatcher callbacks do nothing.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.text.Editable;

final class RegisterSecondTextWatcher implements
		android.text.TextWatcher {
	final RegisterActivity activity;

	RegisterSecondTextWatcher(RegisterActivity registeractivity) {
		super();
		this.activity = registeractivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// RegisterSecondClearListener's setText("") reaches this with length 0 after the icon is
		// already hidden, so nothing changes.
		if (editable.length() == 0) {
			if (this.activity.clearVerifyIcon.isShown())
				this.activity.clearVerifyIcon.setVisibility(4);
		} else if (!this.activity.clearVerifyIcon.isShown())
			this.activity.clearVerifyIcon.setVisibility(0);
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}
}
