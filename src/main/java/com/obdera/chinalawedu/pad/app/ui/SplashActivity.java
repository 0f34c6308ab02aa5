/*
 * Launch screen that creates storage folders and data services, then after a delay either logs in
 * automatically or chooses the next screen from locally stored data. onCreate builds a
 * SplashHandler that receives the delayed message, 17 or 7, and that is also given to the login,
 * session and course tasks and to the update checker. The stored id from ModelApplication drives
 * both paths: with no id the major screen opens, when the user record cannot be loaded the login
 * screen opens, and otherwise the main or subject screen follows. Each goTo method finishes this
 * screen after starting the next one.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.obdera.chinalawedu.pad.R;

public class SplashActivity extends BaseActivity {
	private TextView versionView;
	ModelApplication app;
	com.obdera.a.analytics.UpdateChecker updateChecker;
	com.obdera.chinalawedu.pad.app.service.CourseUserCourseDao accountService;
	com.obdera.chinalawedu.pad.app.service.DbUpdater configService;
	com.obdera.chinalawedu.pad.app.service.UserCourseDao courseService;
	private com.obdera.chinalawedu.pad.course.database.HistoryDao subjectService;
	/**
	 * Set by scheduleNextScreen to record which of the two paths was taken.
	 */
	boolean shouldAutoLogin = false;
	ProgressDialog progressDialog;
	AlertDialog confirmDialog;
	/**
	 * confirmListener, a SplashDialogCancelListener, is the update dialog's positive update_now
	 * button; cancelListener, a SplashDialogOkListener, is its negative button.
	 */
	DialogInterface.OnClickListener confirmListener = new SplashDialogCancelListener(
			this);
	DialogInterface.OnClickListener cancelListener = new SplashDialogOkListener(
			this);
	Handler handler;
	com.obdera.chinalawedu.pad.app.bean.Account currentUser;
	/**
	 * Set to this in onCreate; the helpers use it as their Context, so none of them may run before
	 * onCreate.
	 */
	SplashActivity self;
	private com.obdera.chinalawedu.pad.app.service.UserDao userService;

	// With a usable network the auto login path is taken, otherwise the app continues after a longer delay.
	final void scheduleNextScreen() {
		// A WAP connection counts as unusable here.
		if ((com.obdera.lib.net.NetworkUtil.isNetworkAvailable(self))
				&& (!com.obdera.lib.net.NetworkUtil.isWap(self))) {
			this.shouldAutoLogin = true;
			Message msg = new Message();
			// Delays are in milliseconds: 1000 for message 17 and 3000 for message 7.
			msg.what = 17;
			this.handler.sendMessageDelayed(msg, 1000L);
		} else {
			this.shouldAutoLogin = false;
			Message msg = new Message();
			msg.what = 7;
			this.handler.sendMessageDelayed(msg, 3000L);
		}
	}

	/**
	 * Builds the update dialog on the first call and reuses it afterwards, so a message passed on
	 * a later call is ignored. The message is parsed as HTML, and a null message leaves only the
	 * title. setCancelable(false) means the back key does not close the dialog; only its buttons
	 * do.
	 */
	static void showConfirmDialog(SplashActivity activity, CharSequence message) {
		if (activity.confirmDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.update_title);
			if (message != null) {
				builder.setMessage(Html.fromHtml(message.toString()));
			}
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.update_now, activity.confirmListener);
			builder.setNegativeButton(R.string.cancel, activity.cancelListener);
			activity.confirmDialog = builder.create();
		}
		activity.confirmDialog.show();
	}

	/**
	 * Each call stores a new dialog in progressDialog, and cancelProgress acts only on the one
	 * stored last.
	 */
	static void showProgress(SplashActivity activity, String message) {
		activity.progressDialog = com.obdera.lib.widget.DialogUtils
				.createProgressDialog(activity.self, message);
		activity.progressDialog.show();
	}

	/**
	 * Loads the stored account and replaces its password with the decrypted value. Returns false
	 * when no account exists or when decryption throws. In the second case currentUser still holds
	 * the record, with its password left undecrypted.
	 */
	final boolean loadUser(String studentName) {
		boolean ok = false;
		// currentUser is overwritten even when the lookup returns null.
		currentUser = this.userService.getUserById(studentName);
		if (this.currentUser != null)
			try {
				String decryptedPassword = com.obdera.crypto.AesUtil
						.decrypt(com.obdera.chinalawedu.pad.app.prefs.AppConstants.appKey, currentUser.getPassword());
				this.currentUser.setPassword(decryptedPassword);
				ok = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		return ok;
	}

	/**
	 * Returns null when there is no history entry for the current major id. Otherwise both
	 * subjectid and courseid take getClassId and boardid takes getChapterTitle, which
	 * openNextScreen then checks.
	 */
	final ContentValues buildSubjectValues() {
		ContentValues vals = null;
		com.obdera.chinalawedu.pad.course.playback.ClassInfo latestSubject = this.subjectService
				.getLatestSubject(app.getMajorId());
		if (latestSubject != null) {
			vals = new ContentValues();
			vals.put("subjectid", latestSubject.getClassId());
			vals.put("boardid", latestSubject.getChapterTitle());
			vals.put("subjectname", latestSubject.getClassName());
			vals.put("courseid", latestSubject.getClassId());
		}
		return vals;
	}

	/**
	 * Each goTo method starts its target and then calls finish, so going back does not return to
	 * the splash screen.
	 */
	final void goToLogin() {
		Intent loginIntent = new Intent();
		loginIntent.setClass(this, LoginActivity.class);
		startActivity(loginIntent);
		finish();
	}

	final void goToMajor() {
		Intent i = new Intent();
		i.setClass(this, MajorActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Only the main screen receives the fromSplash extra, set to true.
	 */
	final void goToMain() {
		Intent mainIntent = new Intent();
		mainIntent.putExtra("fromSplash", true);
		mainIntent.setClass(this, MainActivity.class);
		startActivity(mainIntent);
		finish();
	}

	final void goToMySubject() {
		Intent mySubjectIntent = new Intent();
		mySubjectIntent.setClass(this, MySubjectActivity.class);
		startActivity(mySubjectIntent);
		finish();
	}

	/**
	 * The update check runs only when the manifest's APPKEY could be read; it is sent as appkey,
	 * as in the settings screen.
	 */
	static void checkUpdate(SplashActivity activity) {
		String appKey = com.obdera.lib.device.VersionUtils
				.getAppKey(activity.self);
		if (com.obdera.lib.util.StringUtil.isNotEmpty(appKey)) {
			activity.updateChecker.checkUpdate(appKey);
		}
	}

	/**
	 * Returns the manifest's versionName, or the empty string when the package lookup throws,
	 * which leaves the version label blank.
	 */
	private String getVersionName() {
		String version = "";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	// Picks the next screen from the stored user and the last opened subject.
	static void openNextScreen(SplashActivity activity) {
		String uid = ModelApplication.getStoredValue();
		if (com.obdera.lib.util.StringUtil.isNotEmpty(uid)) {
			// The id is set before buildSubjectValues, which looks up history by it, and it stays
			// set even when loading fails.
			boolean loaded = activity.loadUser(uid);
			activity.app.setMajorId(uid);
			ContentValues values = activity.buildSubjectValues();
			if (loaded) {
				activity.app.setLoggedIn(true);
				// After a successful load, the record's user name replaces the stored value.
				ModelApplication.setStoredValue(activity.currentUser
						.getUserName());
				if (values != null) {
					String subjectId = values.getAsString("subjectid");
					String boardId = values.getAsString("boardid");
					String subjectName = values.getAsString("subjectname");
					// Both subjectid and boardid must be non-empty to open the main screen, while
					// subjectname may be empty; the three values go into schoolName, deviceToken
					// and courseName.
					if (com.obdera.lib.util.StringUtil.isNotEmpty(subjectId)
							&& com.obdera.lib.util.StringUtil.isNotEmpty(boardId)) {
						activity.app.setSchoolName(subjectId);
						activity.app.setDeviceToken(boardId);
						activity.app.setCourseName(subjectName);
						activity.goToMain();
					} else {
						activity.goToMySubject();
					}
				} else {
					activity.goToMySubject();
				}
			} else {
				// A stored id whose record is missing or fails to decrypt leads to the login
				// screen.
				activity.goToLogin();
			}
		} else {
			// With no stored id at all, the major screen opens.
			activity.goToMajor();
		}
	}

	/**
	 * Does nothing when showProgress has never run.
	 */
	static void cancelProgress(SplashActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
	}

	// Signs the stored credentials and starts the login request.
	static void autoLogin(SplashActivity activity) {
		String uid = ModelApplication.getStoredValue();
		if (com.obdera.lib.util.StringUtil.isNotEmpty(uid)) {
			// As in openNextScreen, the id is in the application before the answer is handled.
			activity.app.setMajorId(uid);
			// When the record is missing or fails to decrypt, the login screen opens and no
			// request is sent.
			if (activity.loadUser(uid)) {
				String name = activity.currentUser.getUserName();
				String password = activity.currentUser.getPassword();
				// pkey is the MD5 hex of the name, domain, password, member level and salt,
				// concatenated in that order; the same domain and level strings are also sent as
				// fields.
				String key = com.obdera.crypto.Md5Util.md5Hex(name
						+ "@learning.example" + password + "android"
						+ "SIGN_SALT_PLACEHOLDER");
				Map map = new HashMap();
				map.put("mid",
						com.obdera.lib.device.DeviceUtil.getDeviceId(activity.self));
				map.put("username", name);
				map.put("passwd", password);
				map.put("pkey", key);
				map.put("domain", "@learning.example");
				map.put("memberlevel", "android");
				map.put("memberkey", "MEMBER_KEY_PLACEHOLDER");
				// The password sent is the decrypted one set by loadUser, and the result arrives
				// at SplashHandler.
				new com.obdera.chinalawedu.pad.app.task.LoginTask(activity.handler)
						.execute(new Map[] { map });
			} else {
				activity.goToLogin();
			}
		} else {
			// With no stored id, the major screen opens, as in openNextScreen.
			activity.goToMajor();
		}
	}

	/**
	 * Does nothing offline or on WAP. Otherwise it reports the use time read from AppPreferences
	 * and uploads the token for the current major id.
	 */
	static void uploadStats(SplashActivity activity) {
		if (com.obdera.lib.net.NetworkUtil.isNetworkAvailable(activity.self)
				&& !com.obdera.lib.net.NetworkUtil.isWap(activity.self)) {
			com.obdera.chinalawedu.pad.app.prefs.AppPreferences.getInstance();
			long lastUploadTime = com.obdera.chinalawedu.pad.app.prefs.AppPreferences
					.getAppUseTime();
			new com.obdera.a.analytics.UseTimeReporter(activity.self)
					.reportUseTime(lastUploadTime);
			new com.obdera.a.analytics.TokenReporter(activity.self)
					.uploadToken(activity.app.getMajorId());
		}
	}

	/**
	 * Does nothing offline or on WAP. The signature is the MD5 of the salt followed by the
	 * formatted time, so ptime and pkey share one time string. AppConstants.appKey is sent as
	 * android_id. The task receives no handler, so no result comes back to this screen.
	 */
	static void uploadDeviceInfo(SplashActivity activity) {
		if (com.obdera.lib.net.NetworkUtil.isNetworkAvailable(activity.self)
				&& !com.obdera.lib.net.NetworkUtil.isWap(activity.self)) {
			String time = com.obdera.lib.util.DateUtil.format(new Date());
			String key = com.obdera.crypto.Md5Util
					.md5Hex("SIGN_SALT_PLACEHOLDER" + time);
			Map map = new HashMap();
			map.put("ptime", time);
			map.put("pkey", key);
			map.put("uid", activity.app.getMajorId());
			map.put("deviceid",
					com.obdera.lib.device.DeviceUtil.getDeviceId(activity.self));
			map.put("android_id",
					com.obdera.chinalawedu.pad.app.prefs.AppConstants.appKey);
			new com.obdera.chinalawedu.pad.app.task.MobileKeyUploadTask()
					.execute(new Map[] { map });
		}
	}

	/**
	 * Unlike the upload helpers, this checks no network. getSubjectName supplies both the signed
	 * value and sid, platformSource is fixed at 7, and the result goes to SplashHandler.
	 */
	static void syncSession(SplashActivity activity) {
		Map map = new HashMap();
		String time = com.obdera.lib.util.DateUtil.format(new Date());
		map.put("pkey", com.obdera.crypto.Md5Util
				.md5Hex("SESSION_KEY_PLACEHOLDER" + time + activity.app.getSubjectName()));
		map.put("time", time);
		map.put("sid", activity.app.getSubjectName());
		map.put("platformSource", "7");
		new com.obdera.chinalawedu.pad.app.task.SessionCheckTask(activity.handler)
				.execute(new Map[] { map });
	}

	/**
	 * After a successful auto login, requests the user's courses the way LoginActivity does; the
	 * answer (2, 11, 12 or 13) comes back through the handler.
	 */
	static void loadSubjects(SplashActivity activity) {
		Map map = new HashMap();
		String time = com.obdera.lib.util.DateUtil.format(new Date());
		// The signature covers the salt, the time and the sid in that order, matching the time and
		// sid fields sent with it.
		map.put("pkey", com.obdera.crypto.Md5Util.md5Hex("YOUR_PKEY_SALT" + time
				+ activity.app.getSubjectName()));
		map.put("time", time);
		map.put("sid", activity.app.getSubjectName());
		map.put("platformSource", "7");
		new com.obdera.chinalawedu.pad.app.task.UserCourseTask(activity.handler)
				.execute(new Map[] { map });
	}

	/**
	 * True only for a non-null list holding at least one course for the current major id; an empty
	 * list gives false.
	 */
	static boolean hasUserCourses(SplashActivity activity) {
		List list = activity.courseService.getUserCourses(activity.app
				.getMajorId());
		return list != null && list.size() > 0;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		this.self = this;
		this.handler = new SplashHandler(this);
		// When an SD card is mounted but hasFreeSpace(20, ...) fails, a long toast warns and
		// message -4 follows after 3 seconds; startup continues in either case.
		if ((com.obdera.lib.device.StorageUtil.isSdCardMounted()) && (!com.obdera.lib.device.StorageUtil.hasFreeSpace(20, Environment.getExternalStorageDirectory().getAbsolutePath()))) {
					com.obdera.lib.widget.ToastUtil.showLong(self, R.string.sdcard_space_low);
					final Message msg = new Message();
					msg.what = -4;
					this.handler.sendMessageDelayed(msg, 3000L);
		}
		// Creates the app's folders under external storage; the .nomedia path inside download is
		// also passed to createDir.
		if (com.obdera.lib.device.StorageUtil.isSdCardMounted()) {
			String sdcard = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			com.obdera.lib.util.FileUtil.createDir(sdcard + File.separator
					+ "chinalawedu/db");
			com.obdera.lib.util.FileUtil.createDir(sdcard + File.separator
					+ "chinalawedu/download");
			com.obdera.lib.util.FileUtil.createDir(sdcard + File.separator
					+ "chinalawedu/zip");
			com.obdera.lib.util.FileUtil.createDir(sdcard + File.separator
					+ "chinalawedu/image");
			com.obdera.lib.util.FileUtil.createDir(sdcard + File.separator
					+ "chinalawedu/download" + File.separator + ".nomedia");
		}
		this.versionView = ((TextView) findViewById(R.id.appcode));
		this.versionView.setText(getVersionName());
		// app and every service must be set before scheduleNextScreen, since the helpers its
		// delayed message leads to read them.
		this.app = ((ModelApplication) getApplicationContext());
		// The update checker reports through the same handler as the other tasks.
		this.updateChecker = new com.obdera.a.analytics.UpdateChecker(
				this.self, handler);
		this.configService = new com.obdera.chinalawedu.pad.app.service.DbUpdater(
				this.self);
		this.courseService = new com.obdera.chinalawedu.pad.app.service.UserCourseDao();
		this.userService = new com.obdera.chinalawedu.pad.app.service.UserDao();
		this.subjectService = new com.obdera.chinalawedu.pad.course.database.HistoryDao();
		this.accountService = new com.obdera.chinalawedu.pad.app.service.CourseUserCourseDao();
		scheduleNextScreen();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
