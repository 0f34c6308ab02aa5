/*
 * Receives the results of the registration and login requests and updates the registration screen.
 * Message 1 carries the registration result and, on success, starts a login. Message 9 carries the
 * login result and, on success, stores the user and calls openMajor. Messages 8 and 10 report a
 * failed request with a toast. Results arrive as ContentValues, and their "code" string selects
 * the outcome; error text is shown in the protocol area.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import com.obdera.chinalawedu.pad.R;

final class RegisterHandler extends Handler {
	final RegisterActivity activity;

	RegisterHandler(RegisterActivity registeractivity) {
		super();
		this.activity = registeractivity;
	}

	@Override
	public final void handleMessage(Message message) {
		ContentValues contentvalues;
		// For cases 9 and 1, message.obj must be a ContentValues, or the cast throws
		// ClassCastException.
		switch (message.what) {
		case 10:
			// Each of the four handled cases dismisses the progress dialog first.
			RegisterActivity.dismissProgress(this.activity);
			com.obdera.lib.widget.ToastUtil.showToast(this.activity.registerActivity,
					R.string.reg_login_failed);
			break;

		case 9:
			RegisterActivity.dismissProgress(this.activity);
			contentvalues = (ContentValues) message.obj;
			String s = (String) contentvalues.get("code");
			RegisterActivity.dismissProgress(this.activity);
			if ("0".equals(s)) {
				com.obdera.lib.widget.ToastUtil.showToast(this.activity.registerActivity,
						R.string.login_success);
				ModelApplication application = this.activity.app;
				// The username read at submit becomes the stored value, which SplashActivity reads
				// back at the next launch as the id of the user to load.
				ModelApplication.setStoredValue(this.activity.username);
				// The server's uid is kept as the major id; SplashActivity later uses that id for
				// its course and history lookups.
				this.activity.app.setMajorId((String) contentvalues
						.get("uid"));
				this.activity.app.setMajorName((String) contentvalues
						.get("sid"));
				this.activity.app.setLoggedIn(true);
				// These four steps run only after the logged-in flag is set, and openMajor is the
				// last of them.
				RegisterActivity.saveUser(this.activity);
				RegisterActivity.syncUser(this.activity);
				RegisterActivity.uploadDeviceInfo(this.activity);
				RegisterActivity.openMajor(this.activity);
			} else if ("-4".equals(s)) {
				this.activity.protocolLayout.setVisibility(0);
				this.activity.protocolText
						.setText(R.string.error_username);
			} else if ("-1".equals(s)) {
				this.activity.protocolLayout.setVisibility(0);
				this.activity.protocolText
						.setText(R.string.error_username);
			} else if ("-5".equals(s)) {
				this.activity.protocolLayout.setVisibility(0);
				this.activity.protocolText
						.setText(R.string.error_password_length);
			} else if ("-12".equals(s)) {
				this.activity.protocolLayout.setVisibility(0);
				this.activity.protocolText
						.setText(R.string.error_password);
			} else {
				this.activity.protocolLayout.setVisibility(0);
				this.activity.protocolText
						.setText(R.string.reg_login_failed);
			}
			break;

		case 8:
			RegisterActivity.dismissProgress(this.activity);
			com.obdera.lib.widget.ToastUtil.showToast(this.activity.registerActivity,
					R.string.register_request_failed);
			break;

		case 1:
			RegisterActivity.dismissProgress(this.activity);
			contentvalues = (ContentValues) message.obj;
			String s1 = (String) contentvalues.get("code");
			// On "0" the new account logs in through login. Errors "-1" and "-2" show
			// both inline text and a toast. Other codes show nothing.
			if ("0".equals(s1)) {
				com.obdera.lib.widget.ToastUtil.showToast(this.activity.registerActivity,
						R.string.register_success);
				RegisterActivity.login(this.activity);
			} else if ("-1".equals(s1)) {
				this.activity.protocolLayout.setVisibility(0);
				this.activity.protocolText
						.setText(R.string.error_username);
				com.obdera.lib.widget.ToastUtil.showToast(this.activity.registerActivity,
						R.string.error_username);
			} else if ("-2".equals(s1)) {
				this.activity.protocolLayout.setVisibility(0);
				this.activity.protocolText
						.setText(R.string.reg_error);
				com.obdera.lib.widget.ToastUtil.showToast(this.activity.registerActivity,
						R.string.reg_error);
			}
			break;
		}

		// Runs after every case, and it is the only step taken for a what value that matches no
		// case.
		super.handleMessage(message);
	}
}
