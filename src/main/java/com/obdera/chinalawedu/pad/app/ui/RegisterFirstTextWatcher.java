/*
 * After each edit of the nickname field, shows its clear icon when text is present and hides it
 * when the field becomes empty; the other two TextWatcher callbacks do nothing.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.text.Editable;

final class RegisterFirstTextWatcher implements
		android.text.TextWatcher {
	final RegisterActivity activity;

	RegisterFirstTextWatcher(RegisterActivity registeractivity) {
		super();
		this.activity = registeractivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Focus is not checked here, so an edit made from code also toggles the icon. The clear
		// listener's setText("") arrives with length 0 after the icon is already hidden.
		if (editable.length() == 0) {
			if (this.activity.clearUsernameIcon.isShown())
				this.activity.clearUsernameIcon.setVisibility(4);
		} else if (!this.activity.clearUsernameIcon.isShown())
			this.activity.clearUsernameIcon.setVisibility(0);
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
