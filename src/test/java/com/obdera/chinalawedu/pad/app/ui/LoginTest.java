/*
 * Runs the real login screen through LoginSteps.enter and next, and checks both the screen reached
 * and what the login left in the cache database. A successful demo login stores the account with
 * an encrypted password, caches course 1001 with its courseware rows and opens MySubjectActivity.
 * Logging in again keeps one row per table. Offline logins are checked against stored accounts,
 * while a wrong password or an unknown user appears in the page's error panel. newbie, who owns no
 * course, goes to MajorActivity.
 */
package com.obdera.chinalawedu.pad.app.ui;

import static com.obdera.chinalawedu.pad.app.ui.LoginSteps.enter;
import static com.obdera.chinalawedu.pad.app.ui.LoginSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.prefs.AppConstants;
import com.obdera.crypto.AesUtil;

/** 登录：成功时加密保存账号、缓存已购课程并进入“我的课程”；服务器的各错误码显示在页面上。 */
@RunWith(PadTestRunner.class)
public class LoginTest {

	@Test
	public void ownerLogsInToMyCourses() throws Exception {
		// enter returns once the button is clicked; next then waits for the screen the login
		// opens.
		LoginActivity activity = enter("demo", "demo123");
		Intent intent = next(activity);
		assertEquals(MySubjectActivity.class.getName(), intent.getComponent().getClassName());
		ModelApplication app = (ModelApplication) activity.getApplicationContext();
		assertTrue(app.isLoggedIn());
		assertEquals("20001", app.getMajorId());
		// 账号保存在本地，密码加密
		Cursor c = CacheDatabase.getDatabase().rawQuery("select UserName, UserPsw from User where _id = ?",
				new String[] { "20001" });
		assertTrue(c.moveToFirst());
		assertEquals("demo", c.getString(0));
		assertNotEquals("demo123", c.getString(1));
		// The stored password differs from the typed one but decrypts back to it with appKey, so
		// the key set at start-up must be the one used to encrypt.
		assertEquals("demo123", AesUtil.decrypt(AppConstants.appKey, c.getString(1)));
		c.close();
		// 已购课程及其课件缓存到数据库
		c = CacheDatabase.getDatabase().rawQuery("select b.courseid, a.name, b.enddate, b.boardid from course_user_course b "
				+ "inner join SUBJECT a on a.cid = b.courseid where b.uid = ? and b.courseid = '1001'", new String[] { "20001" });
		// The join with SUBJECT supplies the course name, while enddate and boardid come from the
		// user's course row.
		assertTrue(c.moveToFirst());
		assertEquals("1001", c.getString(0));
		assertEquals("2013年刑法", c.getString(1));
		assertEquals("2099-12-31", c.getString(2));
		assertEquals("501", c.getString(3));
		c.close();
		// Every join must match, so a missing row in cware_detail, course_user_cware or
		// topic_subject makes moveToFirst return false.
		c = CacheDatabase.getDatabase().rawQuery("select a._id, a.CwareName, a.mobileopen, b.CwYear, b.teacherName, "
				+ "b.CwClassName, d.mobileopen, t.tid from CWARE a inner join cware_detail b on a.CwID = b.CwID "
				+ "inner join course_user_cware d on d.cwId = a.CwID and d.uid = ? "
				+ "inner join topic_subject t on t.subjectid = a.cid where a.cid = ?", new String[] { "20001", "1001" });
		assertTrue(c.moveToFirst());
		// CWARE's _id is 4001 while its CwID is 3001; these are the two ids CwareDaoTest reads as
		// cwareId and cwId.
		assertEquals("4001", c.getString(0));
		assertEquals("刑法精讲班", c.getString(1));
		assertEquals("1", c.getString(2));
		assertEquals("2013年", c.getString(3));
		assertEquals("张明", c.getString(4));
		assertEquals("精讲班", c.getString(5));
		assertEquals("1", c.getString(6));
		assertEquals("101", c.getString(7));
		c.close();
	}

	@Test
	public void loggingInAgainKeepsOneCopyOfCourses() {
		next(enter("demo", "demo123"));
		// A second login follows the first, so the single counts below show that repeated logins
		// replace rows rather than add them.
		next(enter("demo", "demo123"));
		// Each entry is the tail of a select count(*) query, and the same string serves as the
		// failure message.
		for (String table : new String[] { "course_user_course where uid = '20001' and courseid = '1001'",
				"course_user_cware where uid = '20001' and courseid = '1001'",
				"CWARE where cid = '1001'", "cware_detail where CwID = '3001'", "User where _id = '20001'" }) {
			Cursor c = CacheDatabase.getDatabase().rawQuery("select count(*) from " + table, null);
			c.moveToFirst();
			assertEquals(table, 1, c.getInt(0));
			c.close();
		}
	}

	@Test
	public void lastUserIsFilledIn() {
		next(enter("demo", "demo123"));
		// A new login screen built after a successful login fills in the last user's name.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("demo", ((EditText) again.findViewById(R.id.username_input)).getText().toString());
	}

	@Test
	public void offlineLoginChecksTheStoredAccounts() {
		// network(-1) clears the active network; with no stored account yet, the login only toasts
		// and starts nothing.
		LoginSteps.network(-1);
		LoginActivity none = enter("demo", "demo123");
		assertEquals(none.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(none).getNextStartedActivity());
		// An online login first stores demo's account, which the offline attempts below are
		// checked against.
		LoginSteps.network(ConnectivityManager.TYPE_WIFI);
		next(enter("demo", "demo123"));
		LoginSteps.network(-1);
		// The error panel is read without waitFor, so the offline rejection must be shown before
		// enter returns.
		LoginActivity wrong = enter("demo", "wrong99");
		assertEquals(View.VISIBLE, wrong.findViewById(R.id.login_error_panel).getVisibility());
		assertEquals(wrong.getString(R.string.login_failed), wrong.errorText.getText().toString());
		assertEquals(null, shadowOf(wrong).getNextStartedActivity());
		// The right password offline opens my courses and sets the major id, just as an online
		// login does.
		Intent intent = LoginSteps.login("demo", "demo123");
		assertEquals(MySubjectActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("20001", LoginSteps.app().getMajorId());
	}

	@Test
	public void wrongPasswordShownOnPage() {
		LoginActivity activity = enter("demo", "wrong99");
		TextView error = activity.findViewById(R.id.login_error_text);
		// The server's answer arrives later, so the test polls until the error text is non-empty.
		assertTrue(PadTestRunner.waitFor(() -> error.getText().length() > 0));
		assertEquals(activity.getString(R.string.error_password), error.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_error_panel).getVisibility());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void unknownUserShownOnPage() {
		// The nanoTime suffix gives a name the server does not know.
		LoginActivity activity = enter("nobody_" + System.nanoTime(), "whatever1");
		TextView error = activity.findViewById(R.id.login_error_text);
		assertTrue(PadTestRunner.waitFor(() -> error.getText().length() > 0));
		assertEquals(activity.getString(R.string.error_username), error.getText().toString());
	}

	@Test
	public void userWithoutCoursesGoesToMajors() {
		LoginActivity activity = enter("newbie", "newbie123");
		Intent intent = next(activity);
		assertEquals(MajorActivity.class.getName(), intent.getComponent().getClassName());
		// The expected toast is looked up by a raw resource id, so changes to the generated ids
		// can break this check.
		assertEquals(activity.getString(0x7f0a00f2), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyPasswordAsksForIt() {
		LoginActivity activity = enter("demo", "");
		// An empty password is caught before any server call: the toast is checked right after the
		// click, without waiting.
		assertEquals(activity.getString(0x7f0a007c), ShadowToast.getTextOfLatestToast());
	}
}
