/*
 * Exercises the purchased-course list screen. Each test logs in through LoginSteps, builds
 * MySubjectActivity from the intent that login started, and checks where tapping, resuming or
 * changing cached data sends the user. mySubjectsScreen is the shared entry point. It asserts that
 * the login routed to the course list and waits until the course row has loaded, so every test
 * that uses it starts from a filled list. Tests then read the queue of started activities on the
 * Robolectric shadow and the values the activity left on its application object.
 */
package com.obdera.chinalawedu.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.download.activate.ui.ActivationActivity;

import java.io.File;

/** J7 / app-rest J4: my purchased courses. */
@RunWith(PadTestRunner.class)
public class MySubjectTest {

	@Test
	public void ownerSeesCourseAndOpensIt() {
		// The controller is kept, not just the activity, because this test later drives pause and
		// resume on the same screen.
		ActivityController<MySubjectActivity> screen = mySubjectsScreen("demo", "demo123");
		MySubjectActivity my = screen.get();
		assertEquals(View.GONE, my.findViewById(R.id.user_login).getVisibility());
		// Tapping the row that shows the course title selects that course, and the course id,
		// token and name asserted below come from that choice.
		LoginSteps.find(my.getWindow().getDecorView(), "2013年刑法").performClick();
		Intent next = shadowOf(my).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", my.app.getCourseId());
		assertEquals("501", my.app.getDeviceToken());
		assertEquals("2013年刑法", my.app.getCourseName());
		// 从课程页返回后出现“进入课程”，回到所选课程
		screen.pause().resume();
		View enter = my.findViewById(R.id.user_login);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noCoursesHandsOverToMajors() {
		assertEquals(MajorActivity.class.getName(),
				LoginSteps.login("newbie", "newbie123").getComponent().getClassName());
		// Built without the login intent: after a login with no courses, the screen itself
		// redirects to majors and finishes.
		MySubjectActivity my = Robolectric.buildActivity(MySubjectActivity.class).setup().get();
		assertEquals(MajorActivity.class.getName(),
				shadowOf(my).getNextStartedActivity().getComponent().getClassName());
		assertTrue(my.isFinishing());
	}

	@Test
	public void expiredCourseIsNotListed() {
		MySubjectActivity my = mySubjects("demo", "demo123");
		// Moving every cached enrollment's end date into the past leaves nothing to list, so
		// pressing next sends the user to majors and closes the screen.
		CacheDatabase.getDatabase().execSQL("update course_user_course set enddate = '2012-12-31'");
		my.findViewById(R.id.subject_next_btn).performClick();
		assertEquals(MajorActivity.class.getName(),
				shadowOf(my).getNextStartedActivity().getComponent().getClassName());
		assertTrue(my.isFinishing());
	}

	@Test
	public void switchMajorOpensMajors() {
		MySubjectActivity my = mySubjects("demo", "demo123");
		my.findViewById(R.id.switch_major).performClick();
		assertEquals(MajorActivity.class.getName(),
				shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void zipPackagesOnCardOfferActivation() throws Exception {
		// The zip is created before logging in so that it already exists on the external card when
		// the screen opens and offers activation in alertDialog.
		File zip = new File(Environment.getExternalStorageDirectory(), "chinalawedu/zip");
		zip.mkdirs();
		new File(zip, "2013xingfa.zip").createNewFile();
		MySubjectActivity my = mySubjects("demo", "demo123");
		assertTrue(my.alertDialog.isShowing());
		my.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's work goes through the main looper, so the looper is drained before
		// the started activity is read.
		ShadowLooper.idleMainLooper();
		assertEquals(ActivationActivity.class.getName(),
				shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}

	/** logs in and opens the screen the login opened */
	private static MySubjectActivity mySubjects(String name, String password) {
		return mySubjectsScreen(name, password).get();
	}

	private static ActivityController<MySubjectActivity> mySubjectsScreen(String name, String password) {
		Intent next = LoginSteps.login(name, password);
		assertEquals(MySubjectActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<MySubjectActivity> screen = Robolectric.buildActivity(MySubjectActivity.class, next).setup();
		// waitFor polls until the course row exists; the list fills asynchronously, and without
		// this wait the callers' finds would return null.
		assertTrue(PadTestRunner.waitFor(() -> LoginSteps.find(screen.get().getWindow().getDecorView(), "2013年刑法") != null));
		return screen;
	}
}
