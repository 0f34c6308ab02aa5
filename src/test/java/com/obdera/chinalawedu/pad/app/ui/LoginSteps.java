package com.obdera.chinalawedu.pad.app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.Robolectric;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;

/** Logs in the way a person does it: the login screen, the two fields, the button. */
public final class LoginSteps {
	private LoginSteps() {
	}

	/** the screen the login opened next (MySubject for a user owning courses, Major for one owning none) */
	public static Intent login(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.usernameEdit.setText(name);
		login.passwordEdit.setText(password);
		login.findViewById(R.id.login_button).performClick();
		Intent[] next = new Intent[1];
		assertTrue(PadTestRunner.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null));
		return next[0];
	}
}
