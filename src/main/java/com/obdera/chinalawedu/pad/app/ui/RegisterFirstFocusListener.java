/*
 * Keeps the nickname clear icon in step with focus: the icon is visible only while the field has
 * focus and holds text, and invisible otherwise.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

final class RegisterFirstFocusListener implements
		android.view.View.OnFocusChangeListener {
	final RegisterActivity activity;

	RegisterFirstFocusListener(RegisterActivity registeractivity) {
		super();
		this.activity = registeractivity;
	}

	@Override
	public final void onFocusChange(View view, boolean flag) {
		// flag is true when the field gains focus.
		if (flag) {
			String s = this.activity.nicknameInput.getText().toString();
			// 0 is View.VISIBLE and 4 is View.INVISIBLE; each change is made only when isShown
			// reports the opposite state.
			if (s == null || s.length() <= 0) {
				if (this.activity.clearUsernameIcon.isShown())
					this.activity.clearUsernameIcon.setVisibility(4);
			} else if (!this.activity.clearUsernameIcon.isShown())
				this.activity.clearUsernameIcon.setVisibility(0);
		} else if (this.activity.clearUsernameIcon.isShown())
			this.activity.clearUsernameIcon.setVisibility(4);
	}
}
