/*
 * Handles login-flow messages on the login activity's handler and decides where the user goes
 * next. Message 9 carries the server's login reply as ContentValues: code "0" fills the app's
 * account state and calls loginOnline, and any other code shows an error. Message 2 carries the
 * subject and courseware lists and starts a CourseWaresSaver thread, or enters home when either
 * list is null or empty. The other handled messages close the progress dialog, then show an error,
 * enter home, or switch to another screen.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.store.CourseWaresSaver;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;
import java.util.Map;

final class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		default:
			break;

		case 2:
			// The map is expected to hold "subjects" and "cwares" lists; a missing key gives null,
			// which takes the enterHome branch below.
			Map map = (Map) msg.obj;
			this.activity.subjectList = (List) map.get("subjects");
			this.activity.cachedUsers = (List) map.get("cwares");
			if (this.activity.subjectList != null
					&& this.activity.cachedUsers != null
					&& this.activity.subjectList.size() > 0
					&& this.activity.cachedUsers.size() > 0) {
				// The saver runs on a new thread with both lists, the stored major id and the
				// activity's handler; the progress dialog is left open on this path.
				CourseWaresSaver saver = new CourseWaresSaver(
						this.activity.self, this.activity.handler,
						this.activity.subjectList, this.activity.cachedUsers,
						this.activity.app.getMajorId());
				new Thread(saver).start();
			} else {
				LoginActivity.dismissProgressDialog(this.activity);// 取消进度条
				this.activity.enterHome();
			}
			break;

		case 10:
			// 取消等待对话框
			LoginActivity.dismissProgressDialog(this.activity);
			this.activity.errorPanel.setVisibility(View.VISIBLE);
			this.activity.errorText.setText(R.string.login_request_failed);
			break;

		case 9:
			ContentValues vlist = (ContentValues) msg.obj;
			String code = (String) vlist.get("code");
			// On success the app state is filled from the reply's "uid" and "sid" before saveUser,
			// uploadUserInfo and sendDeviceInfo run, and loginOnline then continues without
			// closing the progress dialog.
			if ("0".equals(code)) {// 登录网站服务器成功
				this.activity.app.setStoredValue(this.activity.userName);
				this.activity.app.setMajorId((String) vlist.get("uid"));
				this.activity.app.setMajorName((String) vlist.get("sid"));
				this.activity.app.setLoggedIn(true);
				LoginActivity.saveUser(this.activity);
				LoginActivity.uploadUserInfo(this.activity);
				LoginActivity.sendDeviceInfo(this.activity);

				this.activity.loginOnline();
			} else {
				// Codes "-4" and "-1" both show the username error, "-5" the password-length error
				// and "-12" the password error; any other code, including a missing one, shows the
				// generic request-failed text.
				if ("-4".equals(code)) {
					LoginActivity.dismissProgressDialog(this.activity);// 取消进度条
					this.activity.errorPanel.setVisibility(View.VISIBLE);
					this.activity.errorText.setText(R.string.error_username);
				} else if ("-1".equals(code)) {
					LoginActivity.dismissProgressDialog(this.activity);// 取消进度条
					this.activity.errorPanel.setVisibility(View.VISIBLE);
					this.activity.errorText.setText(R.string.error_username);
				} else if ("-5".equals(code)) {
					LoginActivity.dismissProgressDialog(this.activity);// 取消进度条
					this.activity.errorPanel.setVisibility(View.VISIBLE);
					this.activity.errorText
							.setText(R.string.error_password_length);
				} else if ("-12".equals(code)) {
					LoginActivity.dismissProgressDialog(this.activity);// 取消进度条
					this.activity.errorPanel.setVisibility(View.VISIBLE);
					this.activity.errorText.setText(R.string.error_password);
				} else {
					LoginActivity.dismissProgressDialog(this.activity);// 取消进度条
					this.activity.errorPanel.setVisibility(View.VISIBLE);
					this.activity.errorText.setText(R.string.login_request_failed);
				}
			}
			break;

		case 11:
			// The ebook-server error is shown only when a subject name is stored, but home is
			// entered either way.
			if (this.activity.app.getSubjectName() != null
					&& this.activity.app.getSubjectName().length() > 0) {
				this.activity.errorPanel.setVisibility(View.VISIBLE);
				this.activity.errorText.setText(R.string.error_ebook_server);
			}
			LoginActivity.dismissProgressDialog(this.activity);// 取消进度条
			this.activity.enterHome();
			break;

		case 13:
			// The SSO error stays visible while home is still entered, so this failure does not
			// block the user.
			this.activity.errorPanel.setVisibility(View.VISIBLE);
			this.activity.errorText.setText(R.string.error_to_ssologin);
			LoginActivity.dismissProgressDialog(this.activity);// 取消进度条
			this.activity.enterHome();
			break;

		case 15:
			LoginActivity.dismissProgressDialog(this.activity);// 取消进度条
			Intent intent2 = new Intent(this.activity.self, MySubjectActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing MySubjectActivity in the task and removes
			// the activities above it; the login screen then finishes itself.
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(intent2);
			this.activity.self.finish();
			break;

		case 12:
			LoginActivity.dismissProgressDialog(this.activity);// 取消进度条
			ToastUtil.showToast(this.activity.self, R.string.no_course_right);
			// Without course rights, the stored courses for the current major id are deleted
			// before the user is sent to MajorActivity.
			this.activity.subjectDao.deleteUserCourses(this.activity.app.getMajorId());
			Intent intent = new Intent();
			intent.setClass(this.activity.self, MajorActivity.class);
			this.activity.startActivity(intent);
			this.activity.self.finish();
			break;
		}
		super.handleMessage(msg);
	}
}
