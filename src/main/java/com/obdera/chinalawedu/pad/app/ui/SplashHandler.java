/*
 * Drives splash-page startup as a chain of messages: each code moves to the next step, such as an
 * update check, login, config upgrade, saving subjects, or opening the login, major, subject or
 * main screen. Failure codes exit the app, sometimes after a toast. Cases 9 and 15 hold most of
 * the routing, and case 9 can post 15 back to this handler.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.store.CourseWaresSaver;
import com.obdera.chinalawedu.pad.app.dialog.AppExit;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * 闪屏页消息处理器
 */

final class SplashHandler extends Handler {

	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {

		this.activity = activity;
	}

	/**
	 * 处理消息
	 * 
	 * @param msg
	 *            Message
	 */
	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		// Exits at once with no toast, unlike codes 1 and 8.
		case -4:
			AppExit.exitApp(activity.self);
			break;

		case 1:
		case 8:
			ToastUtil.showToast(activity.self, R.string.data_update_failed);
			AppExit.exitApp(activity.self);
			break;

		// msg.obj must be a Map. When "subjects" is missing or empty, nothing is saved, even if
		// "cwares" holds courses, and startup goes on to major selection.
		case 2: { // 科目列表与课程列表
			Map data = (Map) msg.obj;
			List subjectInfos = (List) data.get("subjects");
			List courseInfos = (List) data.get("cwares");
			if (subjectInfos != null && subjectInfos.size() > 0) {
				// Saving runs on a new thread rather than the UI thread, and the thread receives
				// this handler together with the current major id.
				Thread saver = new Thread(new CourseWaresSaver(activity.self, activity.handler, subjectInfos,
						courseInfos, activity.app.getMajorId()));
				saver.start();
			} else {
				activity.goToMajor();
			}
			break;
		}

		case 3:
			SplashActivity.cancelProgress(activity);
			// Progress is cancelled before the confirm dialog opens, and the "info" text from the
			// bundle becomes the dialog's message.
			SplashActivity.showConfirmDialog(activity, msg.getData().getCharSequence("info"));
			break;

		case 4:
			activity.configService.upgrade(activity.handler);
			break;

		case 5:
			SplashActivity.cancelProgress(activity);
			// This follows the same rule as the splash ok button: "1" exits and any other value
			// goes on with the upgrade.
			if ("1".equals(activity.updateChecker.getForceUpdate())) {
				AppExit.exitApp(activity.self);
			} else {
				activity.configService.upgrade(activity.handler);
			}
			break;

		case 6:
			SplashActivity.cancelProgress(activity);
			activity.updateChecker.installApk();
			break;

		case 7:
			SplashActivity.openNextScreen(activity);
			break;

		case 9: {
			ContentValues values = (ContentValues) msg.obj;
			if (values != null) {
				// Only code "0" counts as success; "uid" becomes the major id and "sid" the major
				// name. Both are set before subjects load; setMajorId also stores the uid.
				if ("0".equals((String) values.get("code"))) {
					activity.app.setStoredValue(activity.currentUser.getUserName());
					activity.app.setMajorId((String) values.get("uid"));
					activity.app.setMajorName((String) values.get("sid"));
					activity.app.setLoggedIn(true);
					SplashActivity.uploadStats(activity);
					SplashActivity.uploadDeviceInfo(activity);
					SplashActivity.loadSubjects(activity);
				} else if (SplashActivity.hasUserCourses(activity)) {
					// Cached courses: the same choice as after saving them (case 15).
					sendEmptyMessage(15);
				} else {
					activity.goToMajor();
				}
			} else {
				// A null values object skips the login setup and opens the main screen directly.
				activity.goToMain();
			}
			break;
		}

		case 10:
			activity.goToLogin();
			break;

		case 11:
			// Unlike code 10, this clears the major id and the logged-in flag before opening
			// login.
			activity.app.setMajorId("");
			activity.app.setLoggedIn(false);
			activity.goToLogin();
			break;

		case 12:
			ToastUtil.showToast(activity.self, R.string.no_course_right);
			// The courses are deleted while the major id is still set, since that id selects which
			// courses to remove.
			activity.courseService.deleteUserCourses(activity.app.getMajorId());
			activity.goToMajor();
			break;

		case 13:
			activity.app.setFirstLogin(false);
			activity.goToMajor();
			break;

		case 15: {
			ContentValues values = activity.buildSubjectValues();
			if (values != null) {
				String subjectId = values.getAsString("subjectid");
				String boardId = values.getAsString("boardid");
				String subjectName = values.getAsString("subjectname");
				String courseId = values.getAsString("courseid");
				// Subject and board ids must both be non-empty. Otherwise, or when there is no
				// subject info at all, the user picks a subject first.
				if (StringUtil.isNotEmpty(subjectId) && StringUtil.isNotEmpty(boardId)) {
					activity.app.setSchoolName(subjectId);
					activity.app.setDeviceToken(boardId);
					activity.app.setCourseName(subjectName);
					// For example, with subjectid "s1" and boardid "b1" present, a courseId that
					// has no course for the current major opens the subject screen, and one that
					// has a course opens main. Note that subjectid is passed to setSchoolName and
					// boardid to setDeviceToken.
					if (!activity.accountService.hasCourseForUser(courseId, activity.app.getMajorId())) {
						activity.goToMySubject();
					} else {
						activity.goToMain();
					}
				} else {
					activity.goToMySubject();
				}
			} else {
				activity.goToMySubject();
			}
			break;
		}

		case 17:
			SplashActivity.syncSession(activity);
			break;

		case 22:
			// Without auto-login, startup goes straight to the next screen, the same step code 7
			// takes.
			if (activity.shouldAutoLogin) { // 免密码登录
				SplashActivity.autoLogin(activity);
			} else {
				SplashActivity.openNextScreen(activity);
			}
			break;

		case 221:
			SplashActivity.checkUpdate(activity);
			break;

		case 222:
			// msg.obj must be a String. A non-empty value is opened with a view intent; the toast
			// and app exit happen either way.
			final String result = (String) msg.obj;
			if (StringUtil.isNotEmpty(result)) {
				Uri uri = Uri.parse(result);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}
			ToastUtil.showToast(activity.self, "请使用官方客户端");
			AppExit.exitApp(activity.self);
			break;

		default:
			break;
		}
		// The base handler runs after every code.
		super.handleMessage(msg);
	}
}
