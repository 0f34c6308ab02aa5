/*
 * Drives MajorActivity, which shows the majors fetched from the server and cached through
 * MajorTopicDao in an expandable list, and opens a topic's course on MainActivity. Most tests
 * start from loadedMajors, which builds the screen and polls until 法律职业资格 shows. Clicks go through
 * LoginSteps.click, which waits for the text to show before clicking. Cases cover the offline
 * cache, search, the buttons for logged-in and logged-out users, the first-run tip, and
 * ChooseTutoringActivty fetching majors the same way.
 */
package com.obdera.chinalawedu.pad.app.ui;

import static com.obdera.chinalawedu.pad.app.ui.LoginSteps.click;
import static com.obdera.chinalawedu.pad.app.ui.LoginSteps.find;
import static com.obdera.chinalawedu.pad.app.ui.LoginSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.service.CwareDao;
import com.obdera.chinalawedu.pad.app.service.MajorTopicDao;
import com.obdera.chinalawedu.pad.shopping.ui.ChooseTutoringActivty;

/** J6 / app-rest J1-J3: majors from the server and cached, their topics, search, a topic's course. */
@RunWith(PadTestRunner.class)
public class MajorTest {

	@Test
	public void majorsFetchedThenTopicOpensItsCourse() {
		MajorActivity major = loadedMajors();
		click(major, "法律职业资格");
		// Expanding the major fills its topics later, so the test polls for 刑法; 民法 is then checked
		// without waiting, since it must show alongside 刑法.
		assertTrue(PadTestRunner.waitFor(() -> find(major.majorListView, "刑法") != null));
		assertNotNull(find(major.majorListView, "民法"));
		click(major, "刑法");
		Intent next = next(major);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// A non-owner's pick carries frommajor, sets course 1001 and leaves isFirstLogin false,
		// and the coursewares for 1001 are then cached.
		assertTrue(next.getBooleanExtra("frommajor", false));
		assertEquals("1001", major.application.getCourseId());
		assertFalse(major.application.isFirstLogin());
		assertTrue(new CwareDao().hasCware("1001"));
	}

	@Test
	public void cachedMajorsShowOffline() {
		loadedMajors();
		// After a first online load, going offline and building a new screen must show the majors
		// from the cache.
		LoginSteps.network(-1);
		MajorActivity again = Robolectric.buildActivity(MajorActivity.class).setup().get();
		assertTrue(PadTestRunner.waitFor(() -> find(again.majorListView, "法律职业资格") != null));
		click(again, "法律职业资格");
		assertTrue(PadTestRunner.waitFor(() -> find(again.majorListView, "民法") != null));
		// 离线且本机没有该课程的课件：提示，不进入课程
		click(again, "民法");
		// Offline, with no cached courseware for 民法's course, the click starts nothing and only
		// toasts.
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals(again.getString(R.string.toast_not_found_cware), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineWithoutCacheSaysSo() {
		LoginSteps.network(-1);
		MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// Offline with nothing cached, the screen only toasts and never sets an adapter on the
		// list.
		assertEquals(major.getString(R.string.score_exam_jhqw), ShadowToast.getTextOfLatestToast());
		assertNull(major.majorListView.getExpandableListAdapter());
	}

	@Test
	public void searchFindsTopicsAndOpensOne() {
		MajorActivity major = loadedMajors();
		major.searchEdit.setText("民");
		major.findViewById(R.id.button_search).performClick();
		assertEquals(View.VISIBLE, major.searchFooter.getVisibility());
		// The footer title puts the search term between two U+201C quotes, so searching 民 gives
		// “民“ 的科目.
		assertEquals("\u201c民\u201c 的科目", major.searchFooterTitle.getText().toString());
		assertTrue(PadTestRunner.waitFor(() -> find(major.searchResultList, "民法") != null));
		// While results show, the major list no longer shows 法律职业资格.
		assertNull(find(major.majorListView, "法律职业资格"));
		find(major.searchResultList, "民法").performClick();
		Intent next = next(major);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// 民法 belongs to course 1002, the same one CwareDaoTest shows demo does not own.
		assertEquals("1002", major.application.getCourseId());
	}

	@Test
	public void searchWithoutMatchTellsAndClearingRestores() {
		MajorActivity major = loadedMajors();
		major.searchEdit.setText("经济");
		major.findViewById(R.id.button_search).performClick();
		assertEquals("没有搜索到您要的结果", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, major.searchFooter.getVisibility());
		// Emptying the field restores the list without another click on search, so the restore
		// follows the text change itself.
		major.searchEdit.setText("");
		assertTrue(PadTestRunner.waitFor(() -> find(major.majorListView, "法律职业资格") != null));
	}

	@Test
	public void ownerTopicOpensOwnCourseDirectly() {
		// demo logs in before the screen is built, so the buttons and the topic click reflect an
		// owner.
		LoginSteps.login("demo", "demo123");
		MajorActivity major = loadedMajors();
		assertEquals(major.getString(R.string.major_btn_study),
				((TextView) major.findViewById(R.id.btn_study)).getText().toString());
		click(major, "法律职业资格");
		assertTrue(PadTestRunner.waitFor(() -> find(major.majorListView, "刑法") != null));
		click(major, "刑法");
		// The owner's course opens without waiting, so the started intent is read directly after
		// the click.
		Intent next = shadowOf(major).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(major.application.isFirstLogin());
		assertEquals("1001", major.application.getCourseId());
		// The device token becomes 501, the boardid LoginTest finds stored for demo's course 1001.
		assertEquals("501", major.application.getDeviceToken());
		major.findViewById(R.id.btn_study).performClick();
		assertEquals(MySubjectActivity.class.getName(),
				shadowOf(major).getNextStartedActivity().getComponent().getClassName());
		major.findViewById(R.id.btn_account).performClick();
		assertEquals(ChooseTutoringActivty.class.getName(),
				shadowOf(major).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedOutButtonsOfferLoginAndRegister() {
		MajorActivity major = loadedMajors();
		// When logged out, the account button is gone; btn_study opens login and btn_login opens
		// register.
		assertEquals(View.GONE, major.findViewById(R.id.btn_account).getVisibility());
		major.findViewById(R.id.btn_study).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(major).getNextStartedActivity().getComponent().getClassName());
		major.findViewById(R.id.btn_login).performClick();
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(major).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstRunTipClosesForGood() {
		MajorActivity major = loadedMajors();
		assertEquals(View.VISIBLE, major.backButton.getVisibility());
		major.backButton.performClick();
		assertEquals(View.GONE, major.backButton.getVisibility());
		// A second screen loaded afterwards keeps the tip hidden, so closing it is stored beyond
		// the instance.
		assertEquals(View.GONE, loadedMajors().backButton.getVisibility());
	}

	/** app-rest J18: the tutoring chooser fetches the majors the same way when the device has none */
	@Test
	public void tutoringChooserFetchesMajors() {
		ChooseTutoringActivty chooser = Robolectric.buildActivity(ChooseTutoringActivty.class).setup().get();
		assertTrue(PadTestRunner.waitFor(() -> find(chooser.getWindow().getDecorView(), "法律职业资格") != null));
		// With no majors on the device at start, the chooser fetches them and stores exactly one
		// major.
		assertEquals(1, new MajorTopicDao().getMajors().size());
	}

	/** The screen as Splash opens it for a new user, once the majors are on show. */
	private static MajorActivity loadedMajors() {
		// Each call builds a new screen, so a call after a change shows what a fresh screen reads
		// from stored state.
		MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
		assertTrue(PadTestRunner.waitFor(() -> find(major.majorListView, "法律职业资格") != null));
		return major;
	}
}
