/*
 * Reads and writes the course_user_course table in the shared cache database. That table links a
 * user id to course ids, together with an end date, a board id and a download flag. Every method
 * runs its SQL on the connection taken from CacheDatabase when the object is built. Reads close
 * their cursor before returning. Writes print and swallow any exception, so callers get no failure
 * signal.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.cache.CacheDatabase;

import java.util.ArrayList;
import java.util.List;

public final class CourseUserCourseDao {

	private SQLiteDatabase database = CacheDatabase.getDatabase();

	public final String queryEndDate(String courseId, String userId) {
		String sql = "select enddate from course_user_course where uid=? and courseId=?";
		// String.valueOf turns a null id into the text "null", so a null argument is matched
		// against that literal instead of failing.
		String[] params = new String[] { String.valueOf(userId),
				String.valueOf(courseId) };
		Cursor cursor = this.database.rawQuery(sql, params);
		// Stays the empty string when no row matches; with several matching rows only the first
		// row's end date is returned.
		String endDate = "";
		if ((cursor != null) && cursor.moveToFirst()) {
			endDate = cursor.getString(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return endDate;
	}

	public final void deleteByUid(String uid) {
		try {
			String sql = "delete from course_user_course where uid = ?";
			database.execSQL(sql, new Object[] { uid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加uid与courseid对应关联信息
	 * 
	 * @param uid
	 * @param courseId
	 */
	public final void insertCourseUserCourse(String uid, String courseId,
			int downloadOpen, String endDate, String boardId) {
		try {
			// downloadOpen is an int, so it is concatenated into the statement as a number while
			// the string values are bound as parameters.
			String sql = "insert into course_user_course (uid,courseid,downloadOpen,enddate,boardid) values (?,?,"
					+ downloadOpen
					+ ",?,?)";
			database.execSQL(sql, new Object[] { uid,
					String.valueOf(courseId), String.valueOf(endDate),
					String.valueOf(boardId) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据考试计划id和用户id查询课程id
	 * 
	 * @param testId
	 * @param uid
	 */
	public final List queryCourseIds(String testId, String uid) {
		// Left null when no row matches, so callers receive null rather than an empty list.
		List courseList = null;
		// 编写sql
		String sql = "select b.courseid from topic_subject as a, course_user_course as b where  a.subjectid=b.courseid and a.tid=? and b.uid=?";
		String[] params = new String[] { testId, uid };
		// 执行sql
		Cursor cursor = database.rawQuery(sql, params);
		if (cursor != null) {
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				courseList = new ArrayList();
				do {
					String courseId = cursor.getString(cursor
							.getColumnIndex("courseid"));
					courseList.add(courseId);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return courseList;
	}

	public final boolean hasCoursesForUser(String uid) {
		String sql = "select * from course_user_course where uid=?";
		String[] params = new String[] { uid };
		Cursor cursor = database.rawQuery(sql, params);
		boolean result = false;
		if (cursor != null) {
			// True as soon as at least one link row exists for the user; the row contents are
			// never read, only counted.
			result = (cursor.getCount() > 0) ? true : false;
			cursor.close();
		}
		return result;
	}

	public final boolean hasCourseForUser(String cwareid, String uid) {
		String sql = "select * from course_user_course where courseid=? and uid=?";
		String[] params = new String[] { cwareid, uid };
		Cursor cursor = database.rawQuery(sql, params);
		boolean result = false;
		if (cursor != null) {
			result = (cursor.getCount() > 0) ? true : false;
			cursor.close();
		}
		return result;
	}

	public final String queryBoardId(String courseId, String userId) {
		String sql = "select boardid from course_user_course where uid=? and courseId=?";
		String[] params = new String[] { String.valueOf(userId),
				String.valueOf(courseId) };
		Cursor cursor = this.database.rawQuery(sql, params);
		String boardId = "";
		// Returns the empty string when the user has no link to the course, the same convention as
		// queryEndDate.
		if ((cursor != null) && cursor.moveToFirst()) {
			boardId = cursor.getString(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return boardId;
	}

}
