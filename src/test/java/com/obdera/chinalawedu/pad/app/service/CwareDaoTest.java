/*
 * Logs in as demo through the real login screen, then reads back through CourseUserCourseDao and
 * CwareDao what that login cached. The checks cover course ownership, recent years, the current
 * courseware's details, the year-to-class map and the courseware ids by uid. The second test edits
 * the CWARE table directly to close courseware 3001 to tablets, then checks that the current-year
 * listing reports mobileOpen "0".
 */
package com.obdera.chinalawedu.pad.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.course.playback.CourseInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * app-rest J13: what the course, download and activation screens read of the coursewares a login
 * stored (demo owns course 1001 with courseware 3001/4001, class 精讲班, 2013年).
 */
@RunWith(PadTestRunner.class)
public class CwareDaoTest {

	@Test
	public void loginStoresWhatTheCourseScreensRead() {
		LoginSteps.login("demo", "demo123");
		// Ownership is keyed by course id and uid; 20001 is demo's uid, as LoginTest asserts.
		assertTrue(new CourseUserCourseDao().hasCourseForUser("1001", "20001"));
		assertFalse(new CourseUserCourseDao().hasCourseForUser("1002", "20001"));
		CwareDao dao = new CwareDao();

		// The "first" key holds the label of the most recent year, with the 年 suffix attached.
		HashMap years = dao.queryRecentYears("1001");
		assertEquals("2013年", years.get("first"));

		// The year is passed here without the 年 suffix, while the map keys of the other queries
		// carry it.
		CourseInfo current = dao.queryCwareDetail("2013", "1001");
		assertEquals("3001", current.getCwId());
		assertEquals("4001", current.getCwareId());
		assertEquals("刑法精讲班", current.getCwareName());
		assertEquals("501", current.getBoardId());

		// Each year's list holds the class name at index 0, followed by CourseInfo entries, the
		// first of which is read at index 1.
		List classes = (List) dao.queryYearClassMap("1001", "20001").get("2013年");
		assertEquals("精讲班", classes.get(0));
		CourseInfo cware = (CourseInfo) classes.get(1);
		assertEquals("3001", cware.getCwId());
		assertEquals("张明", cware.getTeacherName());
		assertEquals("1", cware.getMobileOpen());
		// 同一台平板上别的用户看不到 demo 的课件
		assertTrue(((List) dao.queryYearClassMap("1001", "20002").get("2013年")).isEmpty());

		assertEquals("3001", dao.queryCwareIdsByUid("20001").get(0));
		// With true passed, no coursewares come back for course 1001 after demo's login.
		assertTrue(dao.queryCwaresByCourse("1001", true).isEmpty());
	}

	/** a course the user doesn't own lists this year's coursewares: one closed to tablets shows as closed */
	@Test
	public void closedCoursewareListedAsClosed() {
		LoginSteps.login("demo", "demo123");
		// The update goes through the shared CacheDatabase handle, so the DAO reads the changed
		// row on its next query.
		CacheDatabase.getDatabase().execSQL("update CWARE set mobileopen = 0 where CwID = ?", new Object[] {"3001"});
		// Date.getYear counts from 1900, so adding 1900 gives the calendar year; for example, 113
		// becomes the key 2013年.
		List cwares = (List) new CwareDao().queryCurrentYearCwares("1001").get((new Date().getYear() + 1900) + "年");
		CourseInfo cware = (CourseInfo) cwares.get(1);
		assertEquals("3001", cware.getCwId());
		assertEquals("0", cware.getMobileOpen());
	}
}
