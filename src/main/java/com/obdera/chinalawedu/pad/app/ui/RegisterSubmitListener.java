/*
 * Validates the registration form on submit and, when every check passes, starts registration and
 * hides the soft keyboard. The checks run in order: the username, then the password read from
 * mobileInput, then an optional mobile number read from nicknameInput. The first failure focuses
 * its field and shows a message, in the protocol area or as a toast for the mobile number, and
 * stops. The values read are stored on the activity for the request.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;
import com.obdera.chinalawedu.pad.R;

final class RegisterSubmitListener implements android.view.View.OnClickListener {
	final RegisterActivity activity;

	RegisterSubmitListener(RegisterActivity registeractivity) {
		super();
		this.activity = registeractivity;
	}

	@Override
	public final void onClick(View view) {
		// Hides any earlier error before the checks run again.
		this.activity.protocolLayout.setVisibility(4);
		this.activity.username = this.activity.usernameInput
				.getInputText().toString();
		// The username must be 4 to 20 characters long; for example "abc", with 3 characters,
		// fails the length check below.
		if (this.activity.username == null
				|| this.activity.username.equals("")) {
			this.activity.usernameInput.requestFocus();
			this.activity.protocolLayout.setVisibility(0);
			this.activity.protocolText
					.setText(R.string.username_null);
		} else if (this.activity.username.length() < 4
				|| this.activity.username.length() > 20) {
			this.activity.usernameInput.requestFocus();
			this.activity.protocolLayout.setVisibility(0);
			this.activity.protocolText
					.setText(R.string.username_length_error);
		} else {
			// The password is read from mobileInput and must be 6 to 15 characters long, so a
			// 16-character value is rejected.
			this.activity.password = this.activity.mobileInput.getInputText()
					.toString();
			if (this.activity.password == null
					|| this.activity.password.equals("")) {
				this.activity.mobileInput.requestFocus();
				this.activity.protocolLayout.setVisibility(0);
				this.activity.protocolText
						.setText(R.string.password_null);
			} else if (this.activity.password.length() < 6
					|| this.activity.password.length() > 15) {
				this.activity.mobileInput.requestFocus();
				this.activity.protocolLayout.setVisibility(0);
				this.activity.protocolText
						.setText(R.string.password_fail);
			} else {
				// realName comes from verifyInput and is not validated.
				this.activity.realName = this.activity.verifyInput
						.getText().toString();
				this.activity.mobile = this.activity.nicknameInput
						.getText().toString();
				// An empty mobile number passes; a non-empty one must pass the format check.
				if (com.obdera.lib.util.StringUtil.isNotEmpty(this.activity.mobile)) {
					String s = this.activity.mobile;
					boolean flag = false;
					// Only the length and prefix are checked: exactly 11 characters beginning with
					// 13, 14, 15, 16 or 18. For example, 17012345678 fails because 17 is not in
					// the list.
					if (s.length() == 11
							&& (s.startsWith("13")
									|| s.startsWith("14")
									|| s.startsWith("15")
									|| s.startsWith("16") || s
										.startsWith("18")))
						flag = true;
					if (!flag) {
						this.activity.nicknameInput.requestFocus();
						com.obdera.lib.widget.ToastUtil.showToast(this.activity.registerActivity,
								R.string.mobile_invalid);
						// Returning here skips register and leaves the keyboard open.
						return;
					}
				}
				// Reached only when every check passes; the window token for hiding the keyboard
				// comes from the clicked view.
				RegisterActivity.register(this.activity);
				RegisterActivity.hideSoftInput(this.activity,
						view.getWindowToken());
			}
		}
	}
}
