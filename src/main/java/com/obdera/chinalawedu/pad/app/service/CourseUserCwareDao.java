/*
 * Writes the course_user_cware table, which links a user id to a course id and courseware id with
 * a study time and a mobileopen value. Both methods print and swallow any exception, so the caller
 * is not told when a write fails.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.database.sqlite.SQLiteDatabase;

import com.obdera.cache.CacheDatabase;

public final class CourseUserCwareDao {

	private SQLiteDatabase database = CacheDatabase.getDatabase();

	public final void deleteByUid(String uid) {
		try {
			String sql = "delete from course_user_cware where uid = ?";
			database.execSQL(sql, new Object[] { uid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加uid与cwID对应关联信息
	 * 
	 * @param uid
	 * @param courseId
	 * @param cwareId
	 * @param studyTime
	 * @param mobileopen
	 */
	public final void insertCourseUserCware(String uid, String courseId,
			String cwareId, String studyTime, String mobileopen) {
		try {
			String sql = "insert into course_user_cware (uid,courseid,cwId,studyTime,mobileopen) values (?,?,?,?,?)";
			// Every value except uid goes through String.valueOf, so a null argument is stored as
			// the text "null".
			database.execSQL(sql, new Object[] { uid,
					String.valueOf(courseId), String.valueOf(cwareId),
					String.valueOf(studyTime), String.valueOf(mobileopen) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
