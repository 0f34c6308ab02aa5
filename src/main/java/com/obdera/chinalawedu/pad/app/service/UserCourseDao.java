/*
 * Reads a user's courses from the shared cache database as ClassInfo beans and deletes the user's
 * course and courseware records. getUserCourses keeps only rows whose end date DateUtil reports as
 * not expired, then packs them five per CourseGroup. getUserSubjects returns a flat list built
 * from a join with the courseware study records. Both methods return null when no row qualifies.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.lib.util.DateUtil;
import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.app.bean.CourseGroup;
import com.obdera.chinalawedu.pad.course.playback.ClassInfo;

import java.util.ArrayList;
import java.util.List;

public final class UserCourseDao
{
	private SQLiteDatabase database = null;

	
	public UserCourseDao()
	{
		
		this.database = CacheDatabase.getDatabase();
	}

	/**
	 * Packs ClassInfo items into CourseGroups of five, putting item i in slot i%5; null or empty
	 * input returns null.
	 */
	private static List groupCourses(List courses)
	{
		if (courses == null)
			return null;
		int len = courses.size();
		if (len <= 0)
			return null;
		List groups = new ArrayList();
		CourseGroup cg = null;
		for (int i = 0; i < len; i++)
		{
			ClassInfo course = (ClassInfo) courses.get(i);
			switch(i % 5){
				case 0:
					cg = new CourseGroup();
					groups.add(cg);
					cg.setFirst(course);
					break;
				case 1:
					cg.setSecond(course);
					break;
				case 2:
					cg.setThird(course);
					break;
				case 3:
					cg.setFourth(course);
					break;
				case 4:
					cg.setFifth(course);
					break;
				default:
					break;
			
			}
		}
		return groups;
	}

	
	public final List getUserSubjects(String userId)
	{
		List courses = null;
		// The inner join on course_user_cware keeps a course only if this user has at least one
		// courseware row for it, and studytime is summed for each cid.
		String sql = "select a.cid,a.name,sum(c.studytime) as studytime from SUBJECT as a "
				+ "inner join course_user_course as b on a.cid = b.courseid "
				+ "inner join  course_user_cware as c on b.courseid = c.courseid "
				+ "where b.uid=c.uid and b.uid = ? group by a.cid";
		String[] args = new String[] { userId };
		Cursor cursor = database.rawQuery(sql, args);
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			courses = new ArrayList();
			do
			{
				ClassInfo cu = new ClassInfo();
				// cid is read as an int and turned back into a string, so 42 becomes "42".
				cu.setClassId(cursor.getInt(0) + "");
				cu.setClassName(cursor.getString(1));
				courses.add(cu);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return courses;
	}
	
	

	/**
	 * 获得用户所有课程
	 * @param userId
	 * @return
	 */
	public final List getUserCourses(String userId)
	{
		List courses = null;
		List groupedCourses = null;
		// Columns are read by position below, so this order matters: 2 is downloadOpen, 3 is
		// enddate and 4 is boardid.
		String sql = "select a.cid,a.name,b.downloadOpen,b.enddate,b.boardid from SUBJECT as a "
				+ "inner join course_user_course as b on a.cid = b.courseid where "
				+ "b.uid = ?";
		String[] args = new String[] { String.valueOf(userId) };
		Cursor cursor = database.rawQuery(sql, args);
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			courses = new ArrayList();
			do
			{
				ClassInfo cu = new ClassInfo();
				cu.setClassId(cursor.getString(0));
				cu.setClassName(cursor.getString(1));
				// The ClassInfo setters carry other fields here: sortIndex holds downloadOpen,
				// teacherName holds the end date and chapterTitle holds the boardid.
				cu.setSortIndex(cursor.getInt(2));
				cu.setTeacherName(cursor.getString(3));
				cu.setChapterTitle(cursor.getString(4));
				// Expired rows are skipped. If every row is expired, courses ends up empty,
				// groupCourses returns null and so does this method.
				if(DateUtil.isNotExpired(cursor.getString(3))){
					courses.add(cu);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		groupedCourses = groupCourses(courses);
		if (groupedCourses == null || groupedCourses.size() == 0)
			return null;

		return groupedCourses;
	}
	
	/**
	 * 删除用户课程及课件学习记录
	 * @param userId
	 */
	public final void deleteUserCourses(String userId)
	{
		// Each delete has its own try block, so a failure on course_user_course still lets the
		// courseware records be deleted.
		try{
			String[] args = new String[] { userId };
			String sql = "delete from course_user_course where uid = ?";
			database.execSQL(sql, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try{
			String[] args = new String[] { userId };
			String sql = "delete from course_user_cware where uid = ?";
			database.execSQL(sql, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
