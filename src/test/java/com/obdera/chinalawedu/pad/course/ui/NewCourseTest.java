/*
 * Tests for the courseware-update page opened from the home tab's new_course button. Online, the
 * page fetches updates, stores them, shows a success toast and an unread count, and a later open
 * counts them as read. Offline, it shows only the stored updates and shows no toast. The toast is
 * used as the signal that the server fetch has finished, and the toast count shows that no fetch
 * was tried offline.
 */
package com.obdera.chinalawedu.pad.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;

/** 课件更新：从服务器取本课程的新课件，存在本地，显示未读条数后标为已读 */
@RunWith(PadTestRunner.class)
public class NewCourseTest {
	@Before
	public void wifi() {
		LoginSteps.network(ConnectivityManager.TYPE_WIFI);
	}

	/** 首页的“课件更新”打开的页面 */
	private static NewCourseActivity open(MainActivity home) {
		home.findViewById(R.id.new_course).performClick();
		// Builds the page from the intent the button queued, as HistoryTest does.
		return Robolectric.buildActivity(NewCourseActivity.class, LoginSteps.next(home)).setup().get();
	}

	private static String count(NewCourseActivity page) {
		return CourseSteps.text(page.getWindow().getDecorView(), R.id.count);
	}

	@Test
	public void updatesFromServerAreListedThenMarkedRead() {
		MainActivity home = CourseSteps.courseTab(LoginSteps.topicMain());
		NewCourseActivity page = open(home);
		// The success toast appears only after the server fetch ends, so it is polled before the
		// page is read.
		assertTrue(PadTestRunner.waitFor(() -> "获取最新课件信息成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("2013年刑法 课件更新", CourseSteps.text(page.getWindow().getDecorView(), R.id.header));
		// The one new update is counted as unread on the first view.
		assertEquals("1", count(page));
		GridView grid = (GridView) page.findViewById(R.id.course_grid);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("刑法精讲班上线", CourseSteps.text(grid, 0, R.id.course_note_title));
		assertEquals("张明老师主讲的刑法精讲班已上线，共2讲。", CourseSteps.text(grid, 0, R.id.contentTextView));
		assertTrue(CourseSteps.text(grid, 0, R.id.timeTextView).startsWith("2013-03-01"));
		page.findViewById(R.id.close).performClick();
		assertTrue(page.isFinishing());

		// 再看一次：已读，不再计数
		NewCourseActivity again = open(home);
		// The second open waits for the adapter rather than the toast, which was already shown the
		// first time.
		assertTrue(PadTestRunner.waitFor(() -> ((GridView) again.findViewById(R.id.course_grid)).getAdapter() != null));
		assertEquals("0", count(again));
		assertEquals(1, ((GridView) again.findViewById(R.id.course_grid)).getAdapter().getCount());
	}

	@Test
	public void offlineShowsStoredUpdatesWithoutAsking() {
		MainActivity home = CourseSteps.courseTab(LoginSteps.topicMain());
		open(home);
		assertTrue(PadTestRunner.waitFor(() -> "获取最新课件信息成功".equals(ShadowToast.getTextOfLatestToast())));
		// The toast count is recorded so the offline open can be shown to add no toast, that is,
		// to make no server request.
		int toasts = ShadowToast.shownToastCount();

		LoginSteps.network(-1);
		NewCourseActivity page = open(home);
		GridView grid = (GridView) page.findViewById(R.id.course_grid);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("刑法精讲班上线", CourseSteps.text(grid, 0, R.id.course_note_title));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void offlineWithoutStoredUpdatesShowsNone() {
		MainActivity home = CourseSteps.courseTab(LoginSteps.topicMain());
		LoginSteps.network(-1);
		NewCourseActivity page = open(home);
		// With nothing stored and no network, no adapter is set at all, yet the count view still
		// shows "0".
		assertEquals(null, ((GridView) page.findViewById(R.id.course_grid)).getAdapter());
		assertEquals("0", count(page));
		assertEquals(View.VISIBLE, page.findViewById(R.id.count).getVisibility());
	}
}
