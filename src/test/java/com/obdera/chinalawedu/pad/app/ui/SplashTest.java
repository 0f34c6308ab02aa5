/*
 * Checks where the splash screen sends the user and what it does on the way. Most tests first log
 * in through LoginSteps so the cache holds a local account. They then change saved state such as
 * play history, stored password, network, version numbers, tables or free space before building
 * SplashActivity. next reads the activity the splash started. Some tests call LoginSteps.restart
 * between that login and the start. Reports sent at start are polled for in StubServer.reports()
 * because they go out in the background.
 */
package com.obdera.chinalawedu.pad.app.ui;

import static com.obdera.chinalawedu.pad.app.ui.LoginSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.chinalawedu.pad.app.service.UserDao;
import com.obdera.chinalawedu.pad.course.database.HistoryDao;
import com.obdera.chinalawedu.pad.download.service.DownloadDbHelper;
import com.obdera.crypto.AesUtil;

import stubs.server.StubServer;

/** 启动页的去向：新用户选专业；已登录且有课程的用户自动登录后进入学习；离线时用本地账号。 */
@RunWith(PadTestRunner.class)
public class SplashTest {

	private static SplashActivity start() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	/** 先在登录页登录一次，留下本地账号和 uid */
	private static void loggedInBefore(String name, String password) {
		LoginSteps.login(name, password);
	}

	@Test
	public void newUserChoosesMajor() {
		// With no stored account the splash goes straight to majors.
		Intent intent = next(start());
		assertEquals(MajorActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void storedOwnerLogsInAgainAndContinuesLastCourse() {
		loggedInBefore("demo", "demo123");
		// 上次在 1001 课程的课件 4001 里听过课
		new HistoryDao().insertHistory("5001", "20001", "4001", "1001");
		// Captured before the splash runs so the assertion after it can see that the re-login
		// replaced it.
		String sid = ((ModelApplication) RuntimeEnvironment.getApplication()).getSubjectName();
		SplashActivity splash = start();
		Intent intent = next(splash);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("fromSplash", false));
		ModelApplication app = (ModelApplication) splash.getApplicationContext();
		assertTrue(app.isLoggedIn());
		// 启动时重新登录过：会话号是新的
		assertNotEquals(sid, app.getSubjectName());
		assertEquals("1001", app.getCourseId());
		assertEquals("501", app.getDeviceToken());
	}

	@Test
	public void storedPasswordRefusedStillOpensCachedCourses() throws Exception {
		loggedInBefore("demo", "demo123");
		// 密码已在网站上改过：本机存的旧密码被服务器拒绝
		new UserDao().updatePassword("20001", AesUtil.encrypt(AppConstants.appKey, "oldpass1"));
		new HistoryDao().insertHistory("5001", "20001", "4001", "1001");
		LoginSteps.restart();
		Intent intent = next(start());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Not logged in, yet the course from play history still opens MainActivity with its id and
		// name set.
		assertFalse(LoginSteps.app().isLoggedIn());
		// 上次学习的课程
		assertEquals("1001", LoginSteps.app().getCourseId());
		assertEquals("2013年刑法", LoginSteps.app().getCourseName());
	}

	@Test
	public void storedOwnerWhoPlayedNothingPicksACourse() throws Exception {
		loggedInBefore("demo", "demo123");
		LoginSteps.restart();
		// A logged-in owner with no play history is sent to the course list to choose.
		Intent intent = next(start());
		assertEquals(MySubjectActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(LoginSteps.app().isLoggedIn());
	}

	@Test
	public void useTimeOfTheScreensIsReportedAtTheNextStart() throws Exception {
		loggedInBefore("demo", "demo123");
		ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
		// SystemClock.sleep moves Robolectric's clock 90 seconds on without real waiting; pausing
		// the screen ends the timed stretch, which the next start must report as at least 90.
		SystemClock.sleep(90000);
		screen.pause();
		LoginSteps.restart();
		next(start());
		assertTrue(PadTestRunner.waitFor(() -> StubServer.reports().stream().anyMatch(sent ->
				"uploadUseTime.shtm".equals(sent.get("report")) && Long.parseLong(sent.get("totaltime")) >= 90)));
	}

	@Test
	public void tokenOfTheTabletIsReportedAtStart() {
		loggedInBefore("demo", "demo123");
		next(start());
		// The token upload is matched by report name and by the user id 20001, the same id
		// offlineUsesLocalAccount expects as major id.
		assertTrue(PadTestRunner.waitFor(() -> StubServer.reports().stream().anyMatch(sent ->
				"uploadToken.shtm".equals(sent.get("report")) && "20001".equals(sent.get("userid")))));
	}

	@Test
	public void storedUserWithoutCoursesChoosesMajor() {
		loggedInBefore("newbie", "newbie123");
		SplashActivity splash = start();
		Intent intent = next(splash);
		assertEquals(MajorActivity.class.getName(), intent.getComponent().getClassName());
		// The toast is compared by its raw resource id.
		assertEquals(splash.getString(0x7f0a00f2), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineUsesLocalAccount() {
		loggedInBefore("demo", "demo123");
		LoginSteps.network(-1);
		ModelApplication app = (ModelApplication) RuntimeEnvironment.getApplication();
		// The login flag is cleared first, so only the offline path can set it again; the splash
		// then uses the local account and opens the course list.
		app.setLoggedIn(false);
		Intent intent = next(start());
		assertEquals(MySubjectActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(app.isLoggedIn());
		assertEquals("20001", app.getMajorId());
	}

	@Test
	public void oldDatabaseUpgradedAtStart() {
		// 装上新版本（versionCode 29）时本机还是第 20 版的库：课程表缺两列，下载表里有未完成的线程进度
		ModelApplication app = (ModelApplication) RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 29;
		SQLiteDatabase db = CacheDatabase.getDatabase();
		db.execSQL("update UpdateTable set ver = 20");
		// course_user_course is recreated without enddate and boardid; after the upgrade selecting
		// both must succeed.
		db.execSQL("drop table course_user_course");
		db.execSQL("create table course_user_course (uid TEXT, courseid TEXT, downloadOpen INTEGER)");
		// The unfinished thread progress must survive the upgrade and still read 2048 through
		// DownloadDbHelper.
		db.execSQL("insert into download_temp(downpath, threadid, downlength) values ('http://x/1.mp4', 1, 2048)");
		Intent intent = next(start());
		assertEquals(MajorActivity.class.getName(), intent.getComponent().getClassName());
		Cursor c = CacheDatabase.getDatabase().rawQuery("select enddate, boardid from course_user_course", null);
		// The select would throw if either column were missing; the count confirms both are there.
		assertEquals(2, c.getColumnCount());
		c.close();
		c = new DownloadDbHelper(app).getReadableDatabase().rawQuery(
				"select downlength from download_temp where downpath = 'http://x/1.mp4'", null);
		assertTrue(c.moveToFirst());
		assertEquals(2048, c.getInt(0));
		c.close();
	}

	@Test
	public void oldDownloadTableGetsSizeColumnAtStart() {
		// 第 20 版的下载表已有 downloadsize 列，但还缺 size 列
		ModelApplication app = (ModelApplication) RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 29;
		SQLiteDatabase db = CacheDatabase.getDatabase();
		db.execSQL("update UpdateTable set ver = 20");
		db.execSQL("drop table download");
		// The download table is recreated with downloadsize but no size column, which the upgrade
		// must add.
		db.execSQL("create table download (_id TEXT, CwareID TEXT, uid TEXT, Type INTEGER, Path TEXT, UpdateTime TEXT, isDownload INTEGER, downloadsize NUMERIC)");
		next(start());
		Cursor c = CacheDatabase.getDatabase().rawQuery("select downloadsize, size from download", null);
		assertEquals(2, c.getColumnCount());
		c.close();
	}

	@Test
	public void fullCardWarnsAndExits() {
		// 存储卡只剩 4 MB（不足 20 MB）
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		SplashActivity splash = start();
		// The toast is shown at once, but finishing may come later, hence the wait below.
		assertEquals(splash.getString(0x7f0a004a), ShadowToast.getTextOfLatestToast());
		assertTrue(PadTestRunner.waitFor(() -> splash.isFinishing()));
	}

	@Test
	public void databaseNewerThanAppExits() {
		// The stored database version is raised to 99, above the installed app's, so the splash
		// shows a toast and finishes without starting anything.
		CacheDatabase.getDatabase().execSQL("update UpdateTable set ver = ?", new Object[] { 99 });
		SplashActivity splash = start();
		assertTrue(PadTestRunner.waitFor(() -> splash.isFinishing()));
		assertEquals(splash.getString(0x7f0a0048), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}
}
